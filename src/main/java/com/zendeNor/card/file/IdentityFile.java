package com.zendeNor.card.file;

import com.zendeNor.calibration.PayloadBase;

/**
 * Code lists of the analyzer (last configuration block, 256 bytes), kept in analyzer.limits.
 * Layout: kind 0, status 1; real-time grid ids: count at 2, ids 3-50; report row codes: count at
 * 51, codes 52-115; ambient report row codes: count at 116, codes 117-148; the seven codes of a
 * stored analysis at 149-155; the rest not read. A count above its slots is cut to the slots.
 */
public final class IdentityFile extends PayloadBase {

	// Fields
	public static final int SIZE = 256;
	// Real-time ids 1 to 37 are known to K6RealTimeManager.
	private static final int PARAMETER_COUNT = 38;
	private static final int DISPLAY_OFFSET = 2;
	private static final int DISPLAY_SLOTS = 48;
	private static final int ROW_OFFSET = 51;
	private static final int ROW_SLOTS = 64;
	private static final int AMBIENT_OFFSET = 116;
	private static final int AMBIENT_SLOTS = 32;
	private static final int STORED_OFFSET = 149;
	private static final int STORED_SLOTS = 7;
	private byte kind;
	private byte status;
	private byte[] storedCodes;

	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object with empty lists.
	 */
	public IdentityFile() {
		this.parameterCount = PARAMETER_COUNT;
		this.reset();
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The block array.
	 */
	public IdentityFile(byte[] data) {
		this.parameterCount = PARAMETER_COUNT;
		this.reset();
		// Null data or fewer than 256 bytes leaves the lists empty.
		if ((data != null) && (data.length >= SIZE)) {
			this.kind = data[0];
			this.status = data[1];
			byte[] ids = readList(data, DISPLAY_OFFSET, DISPLAY_SLOTS);
			// Ids the real-time manager does not know are dropped.
			int count = 0;
			for (byte id : ids) {
				if (this.decode(id) != 0) {
					count++;
				}
			}
			this.bufferA = new byte[count];
			count = 0;
			for (byte id : ids) {
				if (this.decode(id) != 0) {
					this.bufferA[count++] = id;
				}
			}
			this.bufferB = readList(data, ROW_OFFSET, ROW_SLOTS);
			this.bufferC = readList(data, AMBIENT_OFFSET, AMBIENT_SLOTS);
			System.arraycopy(data, STORED_OFFSET, this.storedCodes, 0, STORED_SLOTS);
		}
	}

	// ===========================================================================
	// Public methods
	// ===========================================================================

	/**
	 * Returns the codes of a stored analysis (always seven).
	 * @return codes : byte[] - The codes.
	 */
	@Override
	public final byte[] getPayload() {
		return this.storedCodes;
	}

	/**
	 * Returns the analyzer kind (3: it can run ambient CO tests).
	 * @return kind : byte - The kind code.
	 */
	@Override
	public final byte getKind() {
		return this.kind;
	}

	/**
	 * Returns the status byte of the block.
	 * @return status : byte - The status.
	 */
	@Override
	public final byte getStatus() {
		return this.status;
	}

	/**
	 * Returns the 256-byte block the byte[] constructor reads. Lists longer than their slots
	 * are cut; unused bytes stay zero.
	 * @return data : byte[] - The block.
	 */
	public final byte[] toBytes() {
		byte[] data = new byte[SIZE];
		data[0] = this.kind;
		data[1] = this.status;
		writeList(data, DISPLAY_OFFSET, DISPLAY_SLOTS, this.bufferA);
		writeList(data, ROW_OFFSET, ROW_SLOTS, this.bufferB);
		writeList(data, AMBIENT_OFFSET, AMBIENT_SLOTS, this.bufferC);
		if (this.storedCodes != null) {
			System.arraycopy(this.storedCodes, 0, data, STORED_OFFSET,
							 Math.min(this.storedCodes.length, STORED_SLOTS));
		}
		return data;
	}

	// ===========================================================================
	// Private methods
	// ===========================================================================

	/**
	 * Checks a real-time id.
	 * @param tag : byte - The id.
	 * @return id : byte - The id when the real-time manager knows it, otherwise 0.
	 */
	@Override
	protected final byte decode(byte tag) {
		return ((tag > 0) && (tag < this.parameterCount)) ? tag : 0;
	}

	/**
	 * Empties the lists and clears kind and status.
	 */
	@Override
	protected final void reset() {
		this.kind = 0;
		this.status = 0;
		this.bufferA = new byte[0];
		this.bufferB = new byte[0];
		this.bufferC = new byte[0];
		this.storedCodes = new byte[STORED_SLOTS];
	}

	/**
	 * Reads a list: its count at offset, then up to slots codes.
	 */
	private static byte[] readList(byte[] data, int offset, int slots) {
		int count = Math.min(data[offset] & 0xff, slots);
		byte[] list = new byte[count];
		System.arraycopy(data, offset + 1, list, 0, count);
		return list;
	}

	/**
	 * Writes a list as readList reads it.
	 */
	private static void writeList(byte[] data, int offset, int slots, byte[] list) {
		if (list != null) {
			int count = Math.min(list.length, slots);
			data[offset] = (byte) count;
			System.arraycopy(list, 0, data, offset + 1, count);
		}
	}

}
