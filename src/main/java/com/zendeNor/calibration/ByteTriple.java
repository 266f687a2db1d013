/*
 * Three bytes: the constructors zero them, take them as a, b and c, or copy an array's first three
 * bytes.
 */
package com.zendeNor.calibration;

final public  class ByteTriple {
	public byte valueC;
	public byte valueB;
	public byte valueA;
	
	public ByteTriple(){
		this.valueA = 0;
		this.valueB = 0;
		this.valueC = 0;
	}
	
	public ByteTriple(byte a, byte b, byte c){
		this.valueA = a;
		this.valueB = b;
		this.valueC = c;
	}
	
	/**
	 * buf needs three or more bytes; only indexes 0-2 are read.
	 */
	public ByteTriple(byte buf[]){
		this.valueA = buf[0] ;
		this.valueB = buf[1] ;
		this.valueC = buf[2] ;
	}
}
