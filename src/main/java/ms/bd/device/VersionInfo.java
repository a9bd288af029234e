package ms.bd.device;

import android.text.TextUtils;

import java.util.Locale;

public final class VersionInfo {

    public int major;
    public int minor;
    public int build;
    public int delta;

    public boolean invalid;
    public boolean valid;

    public VersionInfo() {
        this.major = 0;
        this.minor = 0;
        this.build = 0;
        this.delta = 0;
        this.invalid = false;
        this.valid = false;
        String value = (String) NativeProxy.a(16777224, 0, 0L, null, null);
        String text = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
        if (TextUtils.isEmpty(value)) {
            this.invalid = true;
            text = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
        } else {
            String[] parts = value.split((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
            if (parts.length == 3) {
                this.major = Integer.parseInt(parts[0]);
                this.minor = Integer.parseInt(parts[1]);
                this.build = Integer.parseInt(parts[2]);
                if (this.major >= 0 && this.minor >= 0 && this.major >= this.minor && this.build != 0) {
                    if (this.minor != 0 || this.major != 0) {
                        this.valid = true;
                    } else {
                        text = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
                    }
                } else {
                    this.invalid = true;
                    text = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
                }
            } else {
                this.invalid = true;
                text = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
            }
        }
        text = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
        text = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
        if (this.valid) {
            this.delta = this.major - this.minor;
        }
    }

    @Override
    public final String toString() {
        Locale locale = Locale.US;
        String format = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
        Object[] args = new Object[5];
        args[0] = Boolean.valueOf(this.invalid);
        args[1] = Boolean.valueOf(this.valid);
        args[2] = Integer.valueOf(this.major);
        args[3] = Integer.valueOf(this.minor);
        args[4] = Integer.valueOf(this.build);
        return String.format(locale, format, args);
    }

    static {
        String value = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    }
}
