package com.zendeNor.calibration;

/**
 * Only fields and abstract methods. Subclasses define payload, kind, status, decode and reset.
 */
public abstract class PayloadBase {
	public byte[] bufferA;
	public byte[] bufferB;
	public byte[] bufferC;
	/**
	 * One past the highest real-time parameter id of the family; subclass constructors set it.
	 */
	protected int parameterCount;

	public abstract byte[] getPayload();

	public abstract byte getKind();

	public abstract byte getStatus();

	protected abstract byte decode(byte tag);

	protected abstract void reset();

	/**
	 * Real-time ids 1 to getParameterCount() - 1 are known to the family's real-time manager.
	 */
	public final int getParameterCount() {
		return this.parameterCount;
	}
}
