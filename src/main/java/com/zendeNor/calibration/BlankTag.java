/*
 * Empty final class; both constructors, including the byte one, store nothing.
 */
package com.zendeNor.calibration;

public final class BlankTag {
	
	public BlankTag() {
	}
	
	public BlankTag(byte value){
	}

}
