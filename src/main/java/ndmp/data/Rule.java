package ndmp.data;

/** One rule of a Schedule: name, rule type, interval or count, start time (public-field data class). */
public class Rule {

	public String name;

	public int type;

	public int every_time;

	public long on_time;
}
