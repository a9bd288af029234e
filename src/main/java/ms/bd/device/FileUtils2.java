package ms.bd.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;

public abstract class FileUtils2 {

    public static final String constantA = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantB = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantC = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantD = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantE = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantF = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantG = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantH = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
    public static final String constantI = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});

    public static final PatternFileFilter helper = new PatternFileFilter();

    public static HashMap readProperties() {
        HashMap collectMap = new HashMap();
        BufferedReader bufferedReader = null;
        Reader internalReader = null;

        try {
            internalReader = new FileReader((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
            bufferedReader = new BufferedReader(internalReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String[] parts = line.split((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}), 2);
                int length = parts.length;
                if (length < 2) {
                    continue;
                }
                String name = parts[0];
                String trimmedName = name.trim();
                String rawValue = parts[1];
                String trimmedValue = rawValue.trim();
                String existing = (String) collectMap.get(trimmedName);
                if (existing != null) {
                    continue;
                }
                collectMap.put(trimmedName, trimmedValue);
            }
        } catch (Throwable ignored) {
        }

        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable ignored) {
            }
        }

        if (internalReader != null) {
            try {
                internalReader.close();
            } catch (Throwable ignored) {
            }
        }

        return collectMap;
    }

    public static String readFirstLine(String path) {
        String line = null;
        BufferedReader bufferedReader = null;
        Reader fileReader = null;

        try {
            File file = new File(path);
            if (!file.exists()) {
                return (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
            }
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            line = bufferedReader.readLine();
        } catch (Throwable ignored) {
        }

        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable ignored) {
            }
        }

        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (Throwable ignored) {
            }
        }

        return line == null ? (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}) : line.trim();
    }

    public static String getOrEmpty(HashMap map, String key) {
        String value = null;

        try {
            value = (String) map.get(key);
        } catch (Throwable ignored) {
        }

        return value == null ? "" : value.trim();
    }
}
