// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

public interface NSEnumerator extends java.util.Enumeration {
}
