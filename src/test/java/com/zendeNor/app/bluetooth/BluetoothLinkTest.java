package com.zendeNor.app.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.ui.views.BluetoothStatusView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Analyzer;
import standin.ShadowAnalyzerDevice;

/**
 * The Bluetooth link to the analyzer: Bluetooth switched on from the Bluetooth screen,
 * then the link's rules: frames are COBS-encoded with a CRC-16, a request without a valid answer
 * is sent three times and dropped, an answer to another request is ignored, a lost link ends the
 * session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnalyzerDevice.class)
public class BluetoothLinkTest {

	@After
	public void closeApp() {
		AppHost.stop();
	}

	@Test
	public void touchOnBluetoothScreenTurnsItOnAndConnects() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Shadows.shadowOf(adapter).setEnabled(false);
		Analyzer analyzer = Analyzer.pair(Analyzer.Family.K0);
		MainActivity activity = AppHost.start();
		assertTrue(AppHost.settleUntil(() -> AppHost.screenTexts(activity).contains(activity.getString(R.string.no_bt_s1)), 5000));
		BluetoothStatusView view = AppHost.findView(activity.getWindow().getDecorView(), BluetoothStatusView.class);
		assertNotNull(view);

		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));

		assertTrue("connected", AppHost.settleUntil(() -> !analyzer.links().isEmpty() && analyzer.links().get(0).contains(Analyzer.SYS_INFO), 10000));
		assertTrue(adapter.isEnabled());
	}

	@Test
	public void framesAreCobsEncodedWithCrc16() {
		byte[][] messages = { {}, { 0 }, { 0, 0 }, { 0x11, 0x22, 0, 0x33 }, filled(254, 0x11), filled(300, 0x22), { 1, 0 } };
		messages[5][254] = 0;
		for (byte[] message : messages) {
			ByteBuffer in = ByteBuffer.wrap(message);
			ByteBuffer encoded = ByteBuffer.allocate(message.length + 2 + message.length / 254);
			AnalyzerHelper.cobsEncode(in, 0, message.length, encoded);
			byte[] cobs = Arrays.copyOf(encoded.array(), encoded.position());
			for (byte b : cobs) {
				assertTrue(b != 0);
			}
			ByteBuffer decoded = ByteBuffer.allocate(cobs.length);
			try {
				AnalyzerHelper.cobsDecode(ByteBuffer.wrap(cobs), 0, cobs.length, decoded);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertArrayEquals(message, Arrays.copyOf(decoded.array(), decoded.position()));
		}
		// CRC-16 with polynomial 0x1021 from 0: the check value of "123456789"
		assertEquals(0x31C3, AnalyzerHelper.computeCrc16("123456789".getBytes(StandardCharsets.US_ASCII), ""));
	}

	@Test
	public void requestWithoutValidAnswerIsSentThreeTimesThenDropped() {
		for (Analyzer.Fault fault : new Analyzer.Fault[] { Analyzer.Fault.SILENT, Analyzer.Fault.BAD_CRC }) {
			List<Integer> sent = firstLink(fault);
			assertEquals(fault.toString(), Collections.nCopies(3, Analyzer.SYS_INFO), sent);
			AppHost.stop();
		}
	}

	@Test
	public void lostLinkEndsTheSession() {
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Analyzer analyzer = Analyzer.pair(Analyzer.Family.K0);
		// the analyzer goes away on the first live-value request, after the set-up download; the
		// write after it fails, and the app ends the session and connects anew
		analyzer.fault(Analyzer.REALTIME, Analyzer.Fault.LINK_LOST);
		AppHost.start();
		assertTrue("reconnected", AppHost.settleUntil(() -> analyzer.links().size() > 1, 90000));
		assertTrue(analyzer.links().get(0).contains(Analyzer.REALTIME));
	}

	@Test
	public void answerToAnotherRequestIsIgnored() {
		List<Integer> sent = firstLink(Analyzer.Fault.OTHER_COMMAND);
		// each such answer passes the CRC check, so the request is sent again and not dropped
		assertTrue(sent.toString(), sent.size() > 3);
		assertFalse(sent.contains(Analyzer.VERSION));
	}

	// The requests of the app's first link to an analyzer whose answers to sysInfo go wrong
	private static List<Integer> firstLink(Analyzer.Fault fault) {
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Analyzer analyzer = Analyzer.pair(Analyzer.Family.K0);
		analyzer.fault(Analyzer.SYS_INFO, fault);
		AppHost.start();
		assertTrue("reconnected", AppHost.settleUntil(() -> analyzer.links().size() > 1, 15000));
		return analyzer.links().get(0);
	}

	private static byte[] filled(int size, int value) {
		byte[] bytes = new byte[size];
		Arrays.fill(bytes, (byte) value);
		return bytes;
	}
}
