package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.MeasurementSet;

/**
 * Status measurements block.
 */
public final class StatusRecord extends MeasurementSet {
	/**
	 * Initializes the object.
	 */
	public StatusRecord() {
		// Without an analyzer, no array or value is assigned here.
		if (AnalyzerHelper.analyzer != null) {
			this.primaryValues = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			this.primaryCodes = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.primaryValues[i] = (byte)0;
				this.primaryCodes[i] = (byte)0;
			}
			// Sized 16 minus the channel count, so with 12 channels there are 4 entries, left
			// zero-filled.
			this.secondaryValues = new byte[16 - AnalyzerHelper.analyzer.getChannelCount()];
			this.secondaryCodes = new byte[16 - AnalyzerHelper.analyzer.getChannelCount()];
			this.valueJ = (byte)0;
			this.valueI = (byte)0;
			this.valueH = (byte)0;
			this.valueG = (byte)0;
			this.flagC = (byte)0;
			this.flagB = (byte)0;
			this.valueL = (byte)0;
			this.valueK = (byte)0;
			this.bufferN = new byte[24];
			this.valueR = (byte)0;
			this.valueQ = (byte)0;
			this.valueP = (byte)0;
			this.valueO = (byte)0;
			this.status = (byte)0;
			this.mode = (byte)0;
			this.valueT = (byte)0;
			this.valueS = (byte)0;
			this.bufferV = new byte[24];
			this.valueY = (byte)0;
			this.valueX = (byte)0;
			this.valueW = (byte)0;
			this.bufferZ = new byte[13];
			this.flagA = (byte)0;
		}
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The data array.
	 */
	public StatusRecord(byte[] data) {
		// At least 256 bytes and an analyzer are required, or nothing is assigned; the reads end
		// at offset 116.
		if ((data != null) && (data.length >= 256) 
			&& (AnalyzerHelper.analyzer != null)) {
			// Values and codes each span 16 bytes whatever the channel split, so with 12 channels
			// the codes start at 16 and valueG at 32.
			int secondariesCount = 16 - AnalyzerHelper.analyzer.getChannelCount();
			this.primaryValues = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			int offset = 0;
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.primaryValues[i] = data[offset];
				offset++;
			}
			this.secondaryValues = new byte[secondariesCount];
			System.arraycopy(data, offset, this.secondaryValues, 0, 
							 this.secondaryValues.length);
			this.primaryCodes = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			offset += secondariesCount;
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.primaryCodes[i] = data[offset];
				offset++;
			}
			this.secondaryCodes = new byte[secondariesCount];
			System.arraycopy(data, offset, this.secondaryCodes, 0, 
							 this.secondaryCodes.length);
			offset += secondariesCount;

			// Following offsets: valueG to flagC at 32–39, bufferN at 40, valueO to status at
			// 64–71, bufferV at 72, valueW to valueY at 96–98, bufferZ at 99.
			this.valueG = data[offset];
			offset++;

			this.valueH = data[offset];
			offset++;

			this.valueI = data[offset];
			offset++;

			this.valueJ = data[offset];
			offset++;

			this.valueK = data[offset];
			offset++;

			this.valueL = data[offset];
			offset++;

			this.flagB = data[offset];
			offset++;

			this.flagC = data[offset];
			offset++;
			
			this.bufferN = new byte[24];
			System.arraycopy(data, offset, this.bufferN, 0, this.bufferN.length);
			offset += this.bufferN.length;

			this.valueO = data[offset];
			offset++;

			this.valueP = data[offset];
			offset++;

			this.valueQ = data[offset];
			offset++;

			this.valueR = data[offset];
			offset++;

			this.valueS = data[offset];
			offset++;

			this.valueT = data[offset];
			offset++;

			this.mode = data[offset];
			offset++;

			this.status = data[offset];
			offset++;
			this.bufferV = new byte[24];
			System.arraycopy(data, offset, this.bufferV, 0, this.bufferV.length);
			offset += this.bufferV.length;

			this.valueW = data[offset];
			offset++;

			this.valueX = data[offset];
			offset++;

			this.valueY = data[offset];
			offset++;
			this.bufferZ = new byte[13];
			System.arraycopy(data, offset, this.bufferZ, 0, this.bufferZ.length);
			offset += this.bufferZ.length;

			// Four bytes, 112 to 115, are skipped, so flagA is read at 116.
			offset += 2;
			offset++;
			offset++;

			this.flagA = data[offset];
		}
	}
	
	// ===========================================================================
	// Private methods
	// ===========================================================================
		
	/**
	 * Returns the value of the specified type as a floating point number.
	 * @param type : byte - The value type code.
	 * @return value : float - The floating point number.
	 */
	@Override
	protected final float convert(byte type) {
		// Unlisted type codes return 0, which cannot be told apart from a stored zero.
		float value = 0;
		switch (type) {
		// ---------------------------------------------------------------------------
		// Floating point values
		// ---------------------------------------------------------------------------
				case 12:
				case 19:
				case 23:
				case 29:
				case 30:
				case 36:
				case 37:
				case 38:
				case 40:
				case 42:
					// The byte is read as unsigned and divided by 10, so results run from 0.0 to
					// 25.5; 0xFA reads as 250 and gives 25.0. Types 30, 40 and 42 all fall through
					// to valueL, and 38 maps to valueK.
					value = (float) (((byte) (type == 12 ? this.valueG : 
											  type == 19 ? this.valueH : 
											  type == 23 ? this.valueI : 
											  type == 29 ? this.valueJ : 
											  type == 38 ? this.valueK : 
											  type == 36 ? this.flagB: 
											  type == 37 ? this.flagC: 
											  this.valueL) & 0xff) / 10.0);
					break;
		// ---------------------------------------------------------------------------
		// Unsupported value types
		// ---------------------------------------------------------------------------
			default:
					value = 0;
					break;
		}
		return value;
	}

	
	// Fields
	public byte status;
	public byte mode;
	private byte flagC;
	private byte flagB;
	
}
