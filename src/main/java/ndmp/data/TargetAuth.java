package ndmp.data;

/** Target of a Schedule: controller id ("ip/port/uid" or "uid") and '+'-separated object ids (public-field data class). */
public class TargetAuth {

	public String id;

	public String pwd;
}
