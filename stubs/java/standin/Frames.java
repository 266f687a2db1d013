package standin;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the analyzer's side of the link protocol: the framing the app uses on the
 * Bluetooth socket. A frame is the message, its CRC-16 (polynomial 0x1021, start 0, low byte
 * first), COBS-encoded, then two zero bytes. Written from the protocol as the app uses it.
 */
public final class Frames {

	private Frames() {
	}

	/** CRC-16 with polynomial 0x1021 and start value 0, bit by bit. */
	public static int crc16(byte[] data, int length) {
		int crc = 0;
		for (int i = 0; i < length; i++) {
			crc ^= (data[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}

	/** COBS: each run of non-zero bytes (at most 254) is led by its length plus one. */
	public static byte[] cobsEncode(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int start = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0) {
				run(out, data, start, i);
				start = i + 1;
			} else if (i + 1 - start == 254) {
				// a full run: no zero follows it
				run(out, data, start, i + 1);
				start = i + 1;
			}
		}
		run(out, data, start, data.length);
		return out.toByteArray();
	}

	private static void run(ByteArrayOutputStream out, byte[] data, int start, int end) {
		out.write(end - start + 1);
		out.write(data, start, end - start);
	}

	/** Reverses cobsEncode; null when the encoding is broken. */
	public static byte[] cobsDecode(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < data.length) {
			int code = data[i++] & 0xff;
			if (code == 0 || i + code - 1 > data.length) {
				return null;
			}
			out.write(data, i, code - 1);
			i += code - 1;
			if (code < 0xff && i < data.length) {
				out.write(0);
			}
		}
		return out.toByteArray();
	}

	/** The message with its CRC, COBS-encoded and closed by two zero bytes. */
	public static byte[] frame(byte[] message) {
		return frame(message, 0);
	}

	/** A frame whose CRC has the bits of flip inverted (a transmission error). */
	static byte[] frame(byte[] message, int flip) {
		byte[] withCrc = new byte[message.length + 2];
		System.arraycopy(message, 0, withCrc, 0, message.length);
		int crc = crc16(message, message.length) ^ flip;
		withCrc[message.length] = (byte) crc;
		withCrc[message.length + 1] = (byte) (crc >> 8);
		byte[] cobs = cobsEncode(withCrc);
		byte[] result = new byte[cobs.length + 2];
		System.arraycopy(cobs, 0, result, 0, cobs.length);
		return result;
	}

	/** The message of one frame (without its closing zeros), or null when COBS or CRC is wrong. */
	public static byte[] unframe(byte[] cobs) {
		byte[] decoded = cobsDecode(cobs);
		if (decoded == null || decoded.length < 3) {
			return null;
		}
		int length = decoded.length - 2;
		int crc = (decoded[length] & 0xff) | (decoded[length + 1] & 0xff) << 8;
		if (crc != crc16(decoded, length)) {
			return null;
		}
		byte[] message = new byte[length];
		System.arraycopy(decoded, 0, message, 0, length);
		return message;
	}
}
