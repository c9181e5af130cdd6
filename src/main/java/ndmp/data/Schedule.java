package ndmp.data;

import java.util.ArrayList;

/** One scheduled data-service job: its rules, job type, target and task ids (public-field data class). */
public class Schedule {

	public ArrayList rules = new ArrayList();

	public String bu_type;

	public ArrayList tasks = new ArrayList();

	public TargetAuth targetAuth;

	public long group;

	public int status;
}
