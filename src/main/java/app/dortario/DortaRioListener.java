package app.dortario;

/**
 * Implemented by the target fragment of DortaRioDialogFragment to receive the choice.
 */
public interface DortaRioListener {
	void onIconSelected(DortaRio dortaRio);
	void onIconCleared();
}
