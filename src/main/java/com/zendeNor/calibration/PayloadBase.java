package com.zendeNor.calibration;

/**
 * Code lists of an analyzer (256 bytes), kept in analyzer.limits. Every family uses the same
 * layout: kind 0, status 1; real-time grid ids (bufferA): count at 2, ids 3-50; report row codes
 * (bufferB): count at 51, codes 52-115; ambient report row codes (bufferC): count at 116, codes
 * 117-148; the seven codes of a stored analysis at 149-155; the rest not read. A count above its
 * slots is cut to the slots. Subclasses only give the number of real-time ids they know.
 */
public abstract class PayloadBase {
	public static final int SIZE = 256;
	private static final int DISPLAY_OFFSET = 2;
	private static final int DISPLAY_SLOTS = 48;
	private static final int ROW_OFFSET = 51;
	private static final int ROW_SLOTS = 64;
	private static final int AMBIENT_OFFSET = 116;
	private static final int AMBIENT_SLOTS = 32;
	private static final int STORED_OFFSET = 149;
	private static final int STORED_SLOTS = 7;

	public byte[] bufferA;
	public byte[] bufferB;
	public byte[] bufferC;
	/**
	 * One past the highest real-time parameter id of the family; subclass constructors set it.
	 */
	protected int parameterCount;
	private byte kind;
	private byte status;
	private byte[] storedCodes;

	/**
	 * Empty lists; parameterCount is one past the highest real-time id of the family.
	 */
	protected PayloadBase(int parameterCount) {
		this.parameterCount = parameterCount;
		this.reset();
	}

	/**
	 * Reads a block of at least 256 bytes; null or shorter data leaves the lists empty.
	 */
	protected PayloadBase(int parameterCount, byte[] data) {
		this(parameterCount);
		if (data == null || data.length < SIZE) {
			return;
		}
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

	/** The codes of a stored analysis (always seven). */
	public final byte[] getPayload() {
		return this.storedCodes;
	}

	/** The analyzer kind (3: it can run ambient CO tests). */
	public final byte getKind() {
		return this.kind;
	}

	/** The status byte of the block. */
	public final byte getStatus() {
		return this.status;
	}

	/** The id when the family's real-time manager knows it, otherwise 0. */
	protected final byte decode(byte tag) {
		return (tag > 0 && tag < this.parameterCount) ? tag : 0;
	}

	/** Empties the lists and clears kind and status. */
	protected final void reset() {
		this.kind = 0;
		this.status = 0;
		this.bufferA = new byte[0];
		this.bufferB = new byte[0];
		this.bufferC = new byte[0];
		this.storedCodes = new byte[STORED_SLOTS];
	}

	/**
	 * Real-time ids 1 to getParameterCount() - 1 are known to the family's real-time manager.
	 */
	public final int getParameterCount() {
		return this.parameterCount;
	}

	/**
	 * The 256-byte block the byte[] constructor reads. Lists longer than their slots are cut;
	 * unused bytes stay zero.
	 */
	public final byte[] toBytes() {
		byte[] result = new byte[SIZE];
		result[0] = this.kind;
		result[1] = this.status;
		writeList(result, DISPLAY_OFFSET, DISPLAY_SLOTS, this.bufferA);
		writeList(result, ROW_OFFSET, ROW_SLOTS, this.bufferB);
		writeList(result, AMBIENT_OFFSET, AMBIENT_SLOTS, this.bufferC);
		if (this.storedCodes != null) {
			System.arraycopy(this.storedCodes, 0, result, STORED_OFFSET, Math.min(this.storedCodes.length, STORED_SLOTS));
		}
		return result;
	}

	// A list: its count at offset, then up to slots codes.
	private static byte[] readList(byte[] data, int offset, int slots) {
		int count = Math.min(data[offset] & 0xff, slots);
		byte[] list = new byte[count];
		System.arraycopy(data, offset + 1, list, 0, count);
		return list;
	}

	// Writes a list as readList reads it.
	private static void writeList(byte[] data, int offset, int slots, byte[] list) {
		if (list != null) {
			int count = Math.min(list.length, slots);
			data[offset] = (byte) count;
			System.arraycopy(list, 0, data, offset + 1, count);
		}
	}
}
