package com.zendeNor.calibration;

/**
 * Only fields and abstract methods. Subclasses define payload, kind, status, decode and reset.
 */
public abstract class PayloadBase {
	public byte[] bufferA;
	public byte[] bufferB;
	public byte[] bufferC;

	public abstract byte[] getPayload();

	public abstract byte getKind();

	public abstract byte getStatus();

	protected abstract byte decode(byte tag);

	protected abstract void reset();
}
