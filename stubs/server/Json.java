// Stand-in for the SDK servers (not the real service): the tiny JSON reader and writer it uses.
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Objects become LinkedHashMaps, arrays Lists, integers Longs, other numbers Doubles. */
	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		j.ws();
		if (j.i != text.length())
			throw j.err();
		return v;
	}

	private IllegalArgumentException err() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private void ws() {
		while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0)
			i++;
	}

	private boolean eat(char c) {
		ws();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!eat(c))
			throw err();
	}

	private Object value() {
		ws();
		if (eat('{')) {
			Map<String, Object> m = new LinkedHashMap<>();
			if (eat('}'))
				return m;
			do {
				ws();
				String k = string();
				expect(':');
				m.put(k, value());
			} while (eat(','));
			expect('}');
			return m;
		}
		if (eat('[')) {
			List<Object> l = new ArrayList<>();
			if (eat(']'))
				return l;
			do
				l.add(value());
			while (eat(','));
			expect(']');
			return l;
		}
		if (i < s.length() && s.charAt(i) == '"')
			return string();
		for (String w : new String[] { "true", "false", "null" })
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		String n = s.substring(st, i);
		try {
			// Any run of the characters +-0123456789.eE is read as a number, so some text that
			// standard JSON refuses is accepted here. For example, "+5" becomes the Double 5.0 and
			// "007" becomes the Long 7. Integers of more than 18 digits become Doubles.
			return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw err();
		}
	}

	private String string() {
		if (i >= s.length() || s.charAt(i++) != '"')
			throw err();
		StringBuilder b = new StringBuilder();
		while (i < s.length()) {
			char c = s.charAt(i++);
			if (c == '"')
				return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			c = i < s.length() ? s.charAt(i++) : 'x';
			int k = "\"\\/bfnrt".indexOf(c);
			if (k >= 0)
				b.append("\"\\/\b\f\n\r\t".charAt(k));
			else if (c == 'u' && i + 4 <= s.length()) {
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
			} else
				throw err();
		}
		throw err();
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null || v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else if (v instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append(sep.equals("{") ? "{}" : "}");
		} else if (v instanceof Collection) {
			String sep = "[";
			for (Object o : (Collection<?>) v) {
				b.append(sep);
				write(b, o);
				sep = ",";
			}
			b.append(sep.equals("[") ? "[]" : "]");
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		b.append('"');
	}
}
