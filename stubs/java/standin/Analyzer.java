package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.ByteFlags;
import com.zendeNor.calibration.DeviceSettings2;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.MeasurementSet;
import com.zendeNor.calibration.ParameterSet;
import com.zendeNor.calibration.PayloadBase;
import com.zendeNor.calibration.TimeDisplay;
import com.zendeNor.card.file.AlarmConfig;
import com.zendeNor.card.file.DeviceConfig;
import com.zendeNor.card.file.FileValidator;
import com.zendeNor.card.file.IdentityFile;
import com.zendeNor.card.file.RealtimeFile;
import com.zendeNor.card.file.ScheduleConfig;
import com.zendeNor.card.file.StatusRecord;
import com.zendeNor.device.config.Calibration;
import com.zendeNor.device.config.ChannelMap;
import com.zendeNor.device.config.ConfigBlock;
import com.zendeNor.device.config.DeviceImage;
import com.zendeNor.device.config.ExtendedBlob;
import com.zendeNor.device.config.KeyBlob;
import com.zendeNor.device.config.Record;
import com.zendeNor.device.config.ResultChecker;
import com.zendeNor.device.data.model.records.RealtimeFrame;
import com.zendeNor.records.ChannelConfig;
import com.zendeNor.records.DeviceStatus;
import com.zendeNor.records.HeaderBlock;
import com.zendeNor.records.KeyBlock;
import com.zendeNor.records.SensorConfig;
import com.zendeNor.records.SettingsBlock;
import com.zendeNor.records.SystemConfig;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the flue-gas analyzer that these machines lack: a bonded Bluetooth device, named
 * as AnalyzerHelper.findPairedAnalyzers looks for, that answers over the socket Robolectric
 * shadows (ShadowAnalyzerDevice hands the app that socket) each request the session managers
 * send: sysInfo with its family's prefix (K0, K2 or K6), version, remote lock, configuration,
 * operators, fixed and user fuels, sensors, real-time data, pump on and off, and its report
 * memory: download, edit (two parts) and delete record, save configuration (the settings block
 * with the memory position), save, read and delete samples, calculation, data logger start and
 * stop (while it runs it stores the configured number of samples at the configured interval and
 * then stops by itself; the real-time frame's logger status says so, counting down to the next
 * sample). Its measurement type (setMeasurement; manual unless set) goes out with its
 * configuration: the logged types make the app start the logger where manual saves single
 * samples, and each sample carries the type it was taken with. The settings block that the app
 * saves becomes its configuration. A calculation answers the values calculated from the sample
 * sent (O2 from its O2 sensor, CO2 from O2). Requests and answers
 * are framed as in Frames; an answer echoes the request's command (byte 1, with 0x80), counts its
 * remaining parts down to 0 at 8-9, gives its payload length at 10-11 and the payload from 12.
 * It answers from its own state (serial number, firmware, sensors, fuels, operators, pump,
 * readings that change with each real-time answer), written with the family's record classes
 * (their toBytes, or the offsets their constructors read). Its real-time frame classes size the
 * sample by the channel count of the analyzer the app has connected (AnalyzerHelper.analyzer).
 */
public final class Analyzer {

	/** The analyzer families the app knows, by the prefix of their sysInfo answer. */
	public enum Family { K0, K2, K6 }

	/**
	 * What the stand-in does wrong when answering one command (for the link's rules). LINK_LOST:
	 * the analyzer goes away on that request, so what the app writes afterwards fails.
	 */
	public enum Fault { SILENT, OTHER_COMMAND, BAD_CRC, LINK_LOST }

	// Request commands (byte 1 of a request)
	public static final int VERSION = 0x01, REMOTE_LOCK = 0x02, SYS_INFO = 0x03, CONFIGURATION = 0x04,
			OPERATORS = 0x05, FIXED_FUELS = 0x06, USER_FUELS = 0x07, SENSOR = 0x08, REALTIME = 0x09,
			PUMP_ON = 0x0A, PUMP_OFF = 0x0B, DOWNLOAD_RECORD = 0x0C, SAVE_CONFIGURATION = 0x0D, DELETE_SAMPLES = 0x0E,
			DELETE_RECORD = 0x0F, EDIT_RECORD = 0x10, CALCULATION = 0x11, SAVE_SAMPLE = 0x12, READ_SAMPLE = 0x13,
			LOGGER_START = 0x14, LOGGER_STOP = 0x15;

	private static final Map<String, Analyzer> paired = new HashMap<String, Analyzer>();
	private static final int PART = 512;

	private final Family family;
	private final String address;
	private final String serial;
	private final String model;
	private final String firmware = "1.05";
	// gas code and range code of each fitted sensor, channel by channel
	private final int[][] sensors = { { 11, 0 }, { 12, 1 }, { 19, 19 } };
	private final String[] fixedFuels = { "Natural gas", "Propane", "Light oil", "Wood pellets" };
	private final String[] userFuels = { "Biogas" };
	private final int fuel = 2;
	private final String[] operators = { "Operator A", "Operator B" };
	private final Map<Integer, Fault> faults = new HashMap<Integer, Fault>();
	private final List<List<Integer>> links = Collections.synchronizedList(new ArrayList<List<Integer>>());
	private volatile boolean pumpOn;
	private int tick;
	// The report memory: each stored report's node (1024 bytes) by memory position, and its
	// samples, each a sample node and its calculated values node; the settings block that the app
	// saves (memory position at 16); the edit or calculation part awaiting its second half.
	private final Map<Integer, byte[]> reports = new HashMap<Integer, byte[]>();
	private final Map<Integer, List<byte[][]>> samples = new HashMap<Integer, List<byte[][]>>();
	private byte[] settings;
	private byte[] firstPart;
	private volatile boolean logging;
	// When the data logger started, and how many samples it has stored since
	private long loggerStart;
	private int logged;
	// The measurement type set on the analyzer (0 manual, 1 UNI, 2 BImSchV, 3 automatic, 4
	// periodic, 5 attestation), with LOGGED_SAMPLES samples every LOGGER_SECONDS for 1 to 3.
	private int measurement;
	private static final int LOGGED_SAMPLES = 5, LOGGER_SECONDS = 2;

	private Analyzer(Family family) {
		this.family = family;
		this.address = "00:1B:DC:0F:00:0" + family.ordinal();
		this.serial = family + "-" + (31415 + family.ordinal());
		this.model = "Stand-in " + family;
	}

	/**
	 * Makes a stand-in of the family a bonded device of the phone's adapter (replacing the bonded
	 * list). ShadowAnalyzerDevice must be among the test's shadows.
	 */
	public static Analyzer pair(Family family) {
		Analyzer analyzer = new Analyzer(family);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(analyzer.address);
		shadowOf(device).setName("Analyzer " + analyzer.serial);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		synchronized (paired) {
			paired.put(analyzer.address, analyzer);
		}
		return analyzer;
	}

	static Analyzer at(String address) {
		synchronized (paired) {
			return paired.get(address);
		}
	}

	public Family family() { return family; }
	public String address() { return address; }
	public String serial() { return serial; }
	public String model() { return model; }
	public String firmware() { return firmware; }
	public String fuel() { return fixedFuels[fuel]; }
	public boolean isPumpOn() { return pumpOn; }
	public boolean isLogging() { return logging; }

	/**
	 * Sets the measurement type on the analyzer, as its own keys do, before the app connects: the
	 * configuration it sends carries it until the app saves its settings block back.
	 */
	public synchronized void setMeasurement(int type) {
		measurement = type;
	}
	/** The stored report's node at the memory position, or null. */
	public synchronized byte[] report(int position) {
		return reports.get(position);
	}

	/** The number of samples stored with the report at the memory position. */
	public synchronized int sampleCount(int position) {
		List<byte[][]> list = samples.get(position);
		return list == null ? 0 : list.size();
	}

	// Stores a report node at the memory position, keeping its samples.
	private void store(int position, byte[] node) {
		reports.put(position, node.clone());
		if (!samples.containsKey(position)) {
			samples.put(position, new ArrayList<byte[][]>());
		}
	}

	// Stores the current reading as a sample of the report at the memory position; its number.
	private int storeSample(int position) {
		List<byte[][]> list = samples.get(position);
		if (list == null || AnalyzerHelper.analyzer == null) {
			return 0;
		}
		byte[] frame = realtime();
		byte[] sample = new byte[1024];
		byte[] values = new byte[1024];
		System.arraycopy(frame, AbstractDataset.SAMPLE_OFFSET, sample, 0, 1024);
		System.arraycopy(frame, AbstractDataset.CHANNEL_OFFSET, values, 0, 1024);
		sample[0] = 1;
		values[0] = 2;
		putChar(sample, 4, list.size() + 1);
		sample[6] = system()[0];
		// the analyzer's clock stamps the sample (seconds, minutes, hours, day, month, year - 2000)
		java.time.LocalDateTime now = java.time.LocalDateTime.now();
		byte[] stamp = { (byte) now.getSecond(), (byte) now.getMinute(), (byte) now.getHour(), (byte) now.getDayOfMonth(), (byte) now.getMonthValue(), (byte) (now.getYear() - 2000) };
		System.arraycopy(stamp, 0, sample, 7, 6);
		list.add(new byte[][] { sample, values });
		return list.size();
	}

	public int channels() { return family == Family.K0 ? 4 : family == Family.K2 ? 12 : 6; }

	/** The real-time grid ids the analyzer lists: O2, CO2, flue and air temperature, CO, draft. */
	public byte[] realtimeIds() {
		switch (family) {
			case K0: return new byte[] { 1, 2, 5, 6, 17, 25 };
			case K2: return new byte[] { 1, 2, 5, 6, 22, 47 };
			default: return new byte[] { 1, 2, 5, 6, 18, 31 };
		}
	}

	/** From now on, answers to the command go wrong as the fault says. */
	public synchronized void fault(int command, Fault fault) {
		faults.put(command, fault);
	}

	/** The commands received over each link opened so far, in order. */
	public List<List<Integer>> links() {
		synchronized (links) {
			return new ArrayList<List<Integer>>(links);
		}
	}

	/** A new RFCOMM socket whose other end this stand-in serves on its own thread. */
	BluetoothSocket open() {
		final BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		final List<Integer> commands = Collections.synchronizedList(new ArrayList<Integer>());
		links.add(commands);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve(socket, commands);
			}
		}, "stand-in " + family);
		thread.setDaemon(true);
		thread.start();
		return socket;
	}

	// Cuts what the app writes into frames at their zero bytes and answers each request.
	private void serve(BluetoothSocket socket, List<Integer> commands) {
		InputStream in = shadowOf(socket).getOutputStreamSink();
		OutputStream out = shadowOf(socket).getInputStreamFeeder();
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		try {
			while (!closed(socket)) {
				if (in.available() == 0) {
					Thread.sleep(5);
					continue;
				}
				int b = in.read();
				if (b != 0) {
					pending.write(b);
				} else if (pending.size() > 0) {
					byte[] request = Frames.unframe(pending.toByteArray());
					pending.reset();
					if (request != null && request.length > 1) {
						commands.add((int) request[1]);
						List<byte[]> answers = answer(request);
						if (answers == null) {
							in.close();
							return;
						}
						for (byte[] answer : answers) {
							out.write(answer);
							out.flush();
						}
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			// the app closed the link
		}
	}

	private static boolean closed(BluetoothSocket socket) {
		try {
			socket.getInputStream();
			return false;
		} catch (IOException e) {
			return true;
		}
	}

	/** The framed answers to one request, in order; null when the analyzer goes away on it. */
	synchronized List<byte[]> answer(byte[] request) {
		int command = request[1];
		List<byte[]> messages = new ArrayList<byte[]>();
		switch (command) {
			case SYS_INFO:
				messages.add(message(command, 0, sysInfo()));
				break;
			case VERSION:
				messages.add(message(command, 0, version()));
				break;
			case REMOTE_LOCK:
				messages.add(message(command, 0, new byte[0]));
				break;
			case PUMP_ON:
			case PUMP_OFF:
				pumpOn = command == PUMP_ON;
				messages.add(message(command, 0, new byte[0]));
				break;
			case CONFIGURATION:
				parts(messages, command, configuration());
				break;
			case OPERATORS:
				messages.add(message(command, 0, operators()));
				break;
			case FIXED_FUELS:
				parts(messages, command, fuels(fixedFuels, 0));
				break;
			case USER_FUELS:
				parts(messages, command, fuels(userFuels, 32));
				break;
			case SENSOR:
				messages.add(message(command, 0, sensor(request.length > 12 ? request[12] - 1 : -1)));
				break;
			case REALTIME:
				logDue();
				parts(messages, command, realtime());
				break;
			case SAVE_CONFIGURATION:
				settings = new byte[256];
				System.arraycopy(request, 14, settings, 0, Math.min(256, request.length - 14));
				messages.add(message(command, 0, new byte[0]));
				break;
			case DOWNLOAD_RECORD:
				if (reports.containsKey(readChar(request, 12))) {
					parts(messages, command, nodes(readChar(request, 12), 1, Integer.MAX_VALUE, true));
				} else {
					messages.add(message(command, 0, new byte[0]));
				}
				break;
			case EDIT_RECORD:
			case CALCULATION:
				byte[] part = new byte[request.length - 16];
				System.arraycopy(request, 16, part, 0, part.length);
				if (request[14] == 0) {
					firstPart = part;
					messages.add(message(command, 0, new byte[0]));
				} else if (command == EDIT_RECORD) {
					byte[] node = new byte[1024];
					System.arraycopy(firstPart, 0, node, 0, Math.min(512, firstPart.length));
					System.arraycopy(part, 0, node, 512, Math.min(512, part.length));
					store(readChar(request, 12), node);
					messages.add(message(command, 0, new byte[0]));
				} else {
					// the values calculated for the sample sent (its two parts)
					byte[] sample = new byte[firstPart.length + part.length];
					System.arraycopy(firstPart, 0, sample, 0, firstPart.length);
					System.arraycopy(part, 0, sample, firstPart.length, part.length);
					ParameterSet sent = family == Family.K0 ? new SettingsBlock(sample) : family == Family.K2 ? new Record(sample) : new DeviceConfig(sample);
					parts(messages, command, calculated(sent.getRecord(0).toFloat()));
				}
				break;
			case DELETE_RECORD:
				reports.remove(readChar(request, 12));
				samples.remove(readChar(request, 12));
				messages.add(message(command, 0, new byte[0]));
				break;
			case DELETE_SAMPLES:
				if (samples.containsKey(readChar(request, 12))) {
					samples.get(readChar(request, 12)).clear();
				}
				messages.add(message(command, 0, new byte[0]));
				break;
			case SAVE_SAMPLE:
				byte[] saved = new byte[4];
				putChar(saved, 0, readChar(request, 12));
				putChar(saved, 2, storeSample(readChar(request, 12)));
				messages.add(message(command, 0, saved));
				break;
			case READ_SAMPLE:
				byte[] read = nodes(readChar(request, 12), readChar(request, 14), readChar(request, 16), false);
				if (read.length == 0) {
					messages.add(message(command, 0, read));
				} else {
					parts(messages, command, read);
				}
				break;
			case LOGGER_START:
			case LOGGER_STOP:
				logging = command == LOGGER_START;
				loggerStart = System.currentTimeMillis();
				logged = 0;
				messages.add(message(command, 0, new byte[0]));
				break;
			default:
				// unknown requests get no answer
				break;
		}
		Fault fault = faults.get(command);
		if (fault == Fault.LINK_LOST) {
			return null;
		}
		List<byte[]> frames = new ArrayList<byte[]>();
		for (byte[] message : messages) {
			if (fault == Fault.SILENT) {
				continue;
			}
			if (fault == Fault.OTHER_COMMAND) {
				message[1] = (byte) ((command == SYS_INFO ? VERSION : SYS_INFO) | 0x80);
			}
			frames.add(Frames.frame(message, fault == Fault.BAD_CRC ? 0x5A : 0));
		}
		return frames;
	}

	// One answer message: command with 0x80, part counter, payload length, payload.
	private static byte[] message(int command, int part, byte[] payload) {
		byte[] m = new byte[12 + payload.length];
		m[0] = 0x55;
		m[1] = (byte) (command | 0x80);
		putChar(m, 8, part);
		putChar(m, 10, payload.length);
		System.arraycopy(payload, 0, m, 12, payload.length);
		return m;
	}

	// A long payload as parts of up to PART bytes, counted down to 0.
	private static void parts(List<byte[]> messages, int command, byte[] data) {
		int count = (data.length + PART - 1) / PART;
		for (int i = 0; i < count; i++) {
			int from = i * PART;
			byte[] part = new byte[Math.min(PART, data.length - from)];
			System.arraycopy(data, from, part, 0, part.length);
			messages.add(message(command, count - 1 - i, part));
		}
	}

	// The nodes of a stored report (with its own node first when asked) and of count samples
	// from the 1-based index first, each sample followed by its calculated values.
	private byte[] nodes(int position, int first, int count, boolean withReport) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (withReport && reports.containsKey(position)) {
			out.write(reports.get(position), 0, 1024);
		}
		List<byte[][]> list = samples.get(position);
		for (int i = first - 1; list != null && i >= 0 && i < list.size() && i < first - 1 + (long) count; i++) {
			out.write(list.get(i)[0], 0, 1024);
			out.write(list.get(i)[1], 0, 1024);
		}
		return out.toByteArray();
	}

	private static int readChar(byte[] b, int offset) {
		return b.length < offset + 2 ? 0 : (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8;
	}

	// sysInfo (calibration.KeyBlock, 48 bytes): the family prefix at 36-47
	private byte[] sysInfo() {
		byte[] b = new byte[48];
		put(b, 4, text(serial, 12));
		put(b, 36, text(family + "00000000", 12));
		return b;
	}

	// version answer (140 bytes, DeviceSettings2): firmware at 8, identity at 17
	private byte[] version() {
		DeviceSettings2 v = family == Family.K0 ? new DeviceStatus() : family == Family.K2 ? new ResultChecker() : new FileValidator();
		v.settingsF = text(firmware, 9);
		v.settingsG = text(model + " " + serial, 49);
		return v.toBytes();
	}

	// The configuration's eight 256-byte blocks: key, tag, analyzer, tag, system, gases, codes, tag.
	private byte[] configuration() {
		byte[] key = family == Family.K0 ? new KeyBlock().toBytes() : family == Family.K2 ? new KeyBlob().toBytes() : new ScheduleConfig().toBytes();
		ByteFlags readings = family == Family.K0 ? new HeaderBlock() : family == Family.K2 ? new ExtendedBlob() : new AlarmConfig();
		readings.dataC = text(serial, 9);
		readings.dataD = text(model, 49);
		for (int i = 0; i < sensors.length; i++) {
			readings.codeE |= 1 << i;
		}
		MeasurementSet gases = family == Family.K0 ? new SensorConfig() : family == Family.K2 ? new Calibration() : new StatusRecord();
		gases.rawValues = new byte[channels()];
		for (int i = 0; i < channels(); i++) {
			gases.rawValues[i] = (byte) (i < sensors.length ? sensors[i][0] : 0xff);
		}
		gases.bytesD = new byte[16 - channels()];
		gases.bytesE = new byte[channels()];
		gases.bytesF = new byte[16 - channels()];
		PayloadBase codes = family == Family.K0 ? new ChannelConfig() : family == Family.K2 ? new ChannelMap() : new IdentityFile();
		codes.bufferA = realtimeIds();
		// a report lists the same quantities, in the same order
		codes.bufferB = realtimeIds();
		byte[] gasBytes = family == Family.K0 ? ((SensorConfig) gases).toBytes() : family == Family.K2 ? ((Calibration) gases).toBytes() : ((StatusRecord) gases).toBytes();
		byte[] codeBytes = codes.toBytes();
		// and a stored analysis holds them too (its seven codes at 149-155)
		System.arraycopy(realtimeIds(), 0, codeBytes, 149, realtimeIds().length);
		byte[][] blocks = { key, new byte[256], readings.toBytes(), new byte[256], system(), gasBytes, codeBytes, new byte[256] };
		byte[] all = new byte[blocks.length * 256];
		for (int i = 0; i < blocks.length; i++) {
			System.arraycopy(blocks[i], 0, all, i * 256, 256);
		}
		return all;
	}

	// The system block in force: the settings block that the app saved, else its own
	private byte[] system() {
		if (settings != null) {
			return settings;
		}
		TimeDisplay system = family == Family.K2 ? new ConfigBlock() : new SystemConfig();
		system.counterD = (byte) fuel;
		system.charU = 1;
		system.flagA = (byte) measurement;
		system.primaryIdx1 = system.primaryIdx2 = system.primaryIdx3 = LOGGED_SAMPLES;
		system.secondaryIdx1 = system.secondaryIdx2 = system.secondaryIdx3 = LOGGER_SECONDS;
		return system.toBytes();
	}

	// The logger's samples and their interval in milliseconds, for the measurement type in force
	// (samples per type at 1-6, interval at 7-12, its unit - s, min, h - at 13-15)
	private int loggerSamples() {
		byte[] system = system();
		return system[0] >= 1 && system[0] <= 3 ? readChar(system, 2 * system[0] - 1) : 1;
	}

	private long loggerInterval() {
		byte[] system = system();
		if (system[0] < 1 || system[0] > 3) {
			return 0;
		}
		int unit = system[12 + system[0]];
		return readChar(system, 2 * system[0] + 5) * (unit == 2 ? 3600000L : unit == 1 ? 60000L : 1000L);
	}

	// Stores the samples whose time has come since the logger started; after the last one the
	// logger stops by itself.
	private void logDue() {
		long elapsed = System.currentTimeMillis() - loggerStart;
		while (logging && settings != null && logged < loggerSamples() && elapsed >= (logged + 1) * loggerInterval()) {
			storeSample(readChar(settings, 16));
			logged++;
		}
		if (logged >= loggerSamples()) {
			logging = false;
		}
	}

	// The calculated values node for an O2 reading
	private byte[] calculated(float o2) {
		AbstractDataset frame = frame(new byte[frameSize()]);
		calculate(frame, o2);
		byte[] values = new byte[1024];
		System.arraycopy(bytes(frame), AbstractDataset.CHANNEL_OFFSET, values, 0, 1024);
		values[0] = 2;
		return values;
	}

	// The values calculated from an O2 reading: O2, and CO2 falling as O2 rises
	private static void calculate(AbstractDataset frame, float o2) {
		frame.channel.primary = value(o2, -1, 11);
		frame.channel.itemI = value(13.6f - o2, -1, 30);
	}

	private int frameSize() {
		return family == Family.K2 ? DeviceImage.SIZE : RealtimeFrame.SIZE;
	}

	private AbstractDataset frame(byte[] data) {
		return family == Family.K0 ? new RealtimeFrame(data) : family == Family.K2 ? new DeviceImage(data) : new RealtimeFile(data);
	}

	private byte[] bytes(AbstractDataset frame) {
		return family == Family.K0 ? ((RealtimeFrame) frame).toBytes() : family == Family.K2 ? ((DeviceImage) frame).toBytes() : ((RealtimeFile) frame).toBytes();
	}

	// operators (TextTable): eight names of 49 bytes, in 512 bytes
	private byte[] operators() {
		byte[] b = new byte[512];
		for (int i = 0; i < operators.length; i++) {
			put(b, 49 * i, text(operators[i], 49));
		}
		return b;
	}

	// fuels (DeviceSettings, 256 bytes each): type at 1, name at 3-51
	private static byte[] fuels(String[] names, int firstType) {
		byte[] b = new byte[256 * names.length];
		for (int i = 0; i < names.length; i++) {
			b[256 * i + 1] = (byte) (firstType + i);
			put(b, 256 * i + 3, text(names[i], 49));
		}
		return b;
	}

	// sensor frame (DeviceFrame, 204 bytes): the range code at 10
	private byte[] sensor(int channel) {
		byte[] b = new byte[204];
		b[10] = (byte) (channel >= 0 && channel < sensors.length ? sensors[channel][1] : 0xff);
		return b;
	}

	// The real-time frame: the fuel in use, the logger status (mode 1 while logging, the
	// seconds to its next sample, the number of the sample to come into the report at the saved
	// memory position), then the sample and its calculated values.
	private byte[] realtime() {
		tick++;
		byte[] data = new byte[frameSize()];
		System.arraycopy(fuels(fixedFuels, 0), 256 * fuel, data, 0, 256);
		data[AbstractDataset.STATUS_OFFSET] = (byte) (logging ? 1 : 0);
		long next = loggerStart + (logged + 1) * loggerInterval() - System.currentTimeMillis();
		putChar(data, AbstractDataset.STATUS_OFFSET + 2, logging ? (int) Math.max(0, (next + 999) / 1000) : 0);
		putChar(data, AbstractDataset.STATUS_OFFSET + 8, settings == null ? 1 : sampleCount(readChar(settings, 16)) + 1);
		AbstractDataset frame = frame(data);
		if (frame.info == null || AnalyzerHelper.analyzer == null) {
			return data;
		}
		float o2 = 4.0f + 0.1f * (tick % 10);
		frame.info.setRecord(0, value(o2, -1, 11));
		calculate(frame, o2);
		frame.info.itemN = value(150.0f + 0.5f * (tick % 20), -1, 4);
		frame.info.itemO = value(20.0f + 0.1f * (tick % 5), -1, 4);
		frame.info.setRecord(1, value(30 + tick % 7, 0, 12));
		frame.info.settingsU.secondaryValue = value(-10 - tick % 5, 0, 6);
		return bytes(frame);
	}

	// A valid reading: the value times 10^-scale, its scale and its unit code, as 8 bytes.
	private static MeasuredValue value(float value, int scale, int unit) {
		int raw = Math.round(value * (float) Math.pow(10, -scale)) & 0x1fffffff;
		int packed = (scale & 0x1f) | 1 << 5 | (unit & 0xff) << 24;
		byte[] b = new byte[8];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (raw >> 8 * i);
			b[4 + i] = (byte) (packed >> 8 * i);
		}
		return new MeasuredValue(b);
	}

	private static byte[] text(String s, int size) {
		byte[] b = new byte[size];
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(t, 0, b, 0, Math.min(t.length, size - 1));
		return b;
	}

	private static void put(byte[] target, int offset, byte[] block) {
		System.arraycopy(block, 0, target, offset, block.length);
	}

	private static void putChar(byte[] target, int offset, int value) {
		target[offset] = (byte) value;
		target[offset + 1] = (byte) (value >> 8);
	}
}
