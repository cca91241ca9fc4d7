// Stand-in for the FancyShowCaseView library's me.toptas.fancyshowcase.listener.DismissListener.
package me.toptas.fancyshowcase.listener;

public interface DismissListener {

    /** The showcase was shown and then dismissed. */
    void onDismiss(String id);

    /** The showcase was not shown because its showOnce id had been shown before. */
    void onSkipped(String id);
}
