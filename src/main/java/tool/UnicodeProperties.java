package tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties read from a file in a given character encoding, such as the UTF-16 config.ini.
 */
public class UnicodeProperties extends Properties {

	public synchronized void load(InputStream in, String encoding) throws IOException {
		load(new InputStreamReader(in, encoding));
	}
}
