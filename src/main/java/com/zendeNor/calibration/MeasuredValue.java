/*
 * Holds one reading as an integer mantissa and a power-of-ten scale, converts it to and from its
 * 8-byte form, and renders it as text according to its state. toFloat multiplies by 10^scale, and
 * setValue divides by it using the current scale.
 */
package com.zendeNor.calibration;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.constants.localization.Localizer;

/**
 * Fixed-point value: a 29-bit signed mantissa and a packed word holding a
 * 5-bit signed decimal exponent (bits 0-4), a valid flag (bit 5),
 * a state (bits 18-23) and a unit (bits 24-31).
 */
public final class MeasuredValue {
    public int rawValue;
    /**
     * packed is the second stored int and is written back by toBytes as it stands. Besides the
     * constructors and copy, only withStatus changes it; scale, valid, state and unit are decoded
     * from it.
     */
    private int packed;
    public int scale;
    public boolean valid;
    public byte state;
    public byte unit;

    public MeasuredValue() {
        packed = 0;
        rawValue = 0;
        scale = 0;
        valid = false;
        state = 0;
        unit = -1;
    }

    public MeasuredValue(float value, MeasuredValue template) {
        this(template);
        setValue(value);
    }

    public final byte[] toBytes() {
        byte[] result = new byte[8];
        byte[] rawBytes = AnalyzerHelper.intToLeBytes(rawValue);
        System.arraycopy(rawBytes, 0, result, 0, 4);
        
        byte[] packedBytes = AnalyzerHelper.intToLeBytes(packed);
        System.arraycopy(packedBytes, 0, result, 4, 4);
        return result;
    }

    /**
     * Bit 28 is the mantissa's sign, so 0x1FFFFFFF becomes -1 after OR with 0xE0000000. In the
     * same way a scale field of 0x1E becomes -2.
     */
    public MeasuredValue(byte[] bytes) {
        rawValue = AnalyzerHelper.readInt(bytes, 0);
        if ((rawValue & 0x10000000) != 0) {
            rawValue = rawValue | 0xE0000000;
        }
        
        packed = AnalyzerHelper.readInt(bytes, 4);
        scale = packed & 0x1F;
        if ((scale & 0x10) != 0) {
            scale = scale | 0xFFFFFFE0;
        }
        
        valid = (((packed & 0x20) >>> 5) == 1);
        state = (byte) (((packed & ~0x3FFFF) >>> 18) & 0x3F);
        unit = (byte) (((packed & ~0xFFFFFF) >>> 24) & 0xFF);
    }

    /**
     * Returns bits 24-31 of packed, the same bits the constructors decode as unit, not the state
     * held in bits 18-23.
     */
    public static byte getStatusByte(MeasuredValue value) {
        return (byte) (((value.packed & ~0xFFFFFF) >> 24) & 0xFF);
    }

    /**
     * Mutates and returns the given object: status 3 clears bits 18-23 and sets them to 3 << 18 =
     * 0x000C0000, while the state field gets status unmasked.
     */
    public static MeasuredValue withStatus(MeasuredValue value, byte status) {
        value.packed = (value.packed & ~(0x3F << 18)) | ((status & 0x3F) << 18);
        value.state = status;
        return value;
    }

    /**
     * Rebuilds every field by passing other through toBytes, so scale, valid, state and unit come
     * from packed. A null other leaves every field zero, including unit.
     */
    private MeasuredValue(MeasuredValue other) {
        if (other != null) {
            byte[] data = other.toBytes();
            
            rawValue = AnalyzerHelper.readInt(data, 0);
            if ((rawValue & 0x10000000) != 0) {
                rawValue = rawValue | 0xE0000000;
            }
            
            packed = AnalyzerHelper.readInt(data, 4);
            scale = packed & 0x1F;
            if ((scale & 0x10) != 0) {
                scale = scale | 0xFFFFFFE0;
            }
            
            valid = (((packed & 0x20) >>> 5) == 1);
            state = (byte) (((packed & ~0x3FFFF) >>> 18) & 0x3F);
            unit = (byte) (((packed & ~0xFFFFFF) >>> 24) & 0xFF);
        }
    }

    public final MeasuredValue copy() {
        MeasuredValue result = new MeasuredValue();
        result.rawValue = rawValue;
        result.packed = packed;
        result.scale = scale;
        result.valid = valid;
        result.state = state;
        result.unit = unit;
        return result;
    }

    /**
     * Uses the current scale: with scale -1, 21.5 gives round(10 * 21.5) = 215, and toFloat gives
     * back 215 * 0.1 = 21.5. Any nonzero state, or a value above about 2.147e9, sets rawValue to
     * 0; the latter also sets state to 1 but leaves packed unchanged.
     */
    public final void setValue(float value) {
        if (state == 0) {
            if (value <= 2.1474836E9f) {
                try {
                    rawValue = Math.round((float) Math.pow(10.0, -scale) * value);
                    return;
                } catch (Exception ignored) {
                }
            } else {
                state = 1;
            }
        }
        rawValue = 0;
    }

    public final float toFloat() {
        return (float) rawValue * (float) Math.pow(10.0, scale);
    }

    /**
     * State 0 prints the number with decimals set by scale, unless it is below -10000, which shows
     * the default text like states 1 and 63. States 2-7 show localized texts and any other state
     * an empty string.
     */
    @Override
    public final String toString() {
        String result = "";
        switch (state) {
            case 0:
                float value = toFloat();
                if (value >= -10000.0f) {
                    result = AnalyzerHelper.formatFloat(value, scale);
                } else {
                    result = Localizer.getInstance().getString(R.string.rt_default_value);
                }
                break;
            case 1:
                result = Localizer.getInstance().getString(R.string.rt_default_value);
                break;
            case 2:
                result = Localizer.getInstance().getString(R.string.anl_sens_error);
                break;
            case 3:
                result = Localizer.getInstance().getString(R.string.anl_lower_limit);
                break;
            case 4:
                result = Localizer.getInstance().getString(R.string.anl_upper_limit);
                break;
            case 5:
                result = Localizer.getInstance().getString(R.string.anl_az_run);
                break;
            case 6:
                result = Localizer.getInstance().getString(R.string.anl_az_err);
                break;
            case 7:
                result = Localizer.getInstance().getString(R.string.anl_miss);
                break;
            case 63:
                result = Localizer.getInstance().getString(R.string.rt_default_value);
        }
        return result;
    }
}
