package veltevan;

import java.util.HashMap;

/** Palette of distinct colours used to tell volume sets apart (scaffold: members only). */
public class MyColorTool {

	/** Scaffold default: an empty palette, because DummySMS calls this from a field initializer. */
	public static HashMap getColorList(int count) {
		return new HashMap();
	}
}
