package veltevan;

/** Implemented by components that relabel themselves from getProperty when the language changes. */
public interface SetTextCall {

	void setText();
}
