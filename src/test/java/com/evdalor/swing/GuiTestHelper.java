/*
 * A modal dialog blocks the thread that opens it, so press hands the wait-and-click to a helper
 * thread. That thread is a single-threaded executor, so presses queued earlier run first and
 * answer dialogs in the order they open. Callers queue presses before the action that opens the
 * dialog. edt runs a job on the event thread and rethrows its exception to the caller, while
 * findAll, find and field search component trees.
 */
package com.evdalor.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Test helper for the studio's windows: a helper thread presses the buttons of modal dialogs in the
 * order asked for, work runs on the event thread, and searches find components.
 */
public class GuiTestHelper
{
	/**
	 * A daemon thread, so a press that never finds its dialog does not keep the JVM running after
	 * the tests.
	 */
	private static final ExecutorService PRESSER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	/**
	 * From a helper thread, after the presses asked for before: waits for a dialog with the button
	 * enabled, lets fill see it, presses the button and waits until the dialog has closed.
	 */
	public static void press(String button, Consumer<JDialog> fill)
	{
		PRESSER.execute(() -> {
			// Polls up to 400 times at 50 ms, about 20 seconds, then returns without pressing; the
			// caller's own assertions then show the failure.
			for (int i = 0; i < 400; i++)
			{
				for (Window w : Window.getWindows())
				{
					// Only dialogs that are showing are searched, and the button must be enabled,
					// so a dialog that is still being built is waited for.
					AbstractButton b = w instanceof JDialog && w.isShowing() ? find(w, AbstractButton.class, button) : null;
					if (b != null && b.isEnabled())
					{
						SwingUtilities.invokeLater(() -> {
							try
							{
								// fill runs on the event thread just before the click. The click
								// sits in finally, so a failing fill still closes the dialog and
								// the blocked caller goes on.
								fill.accept((JDialog) w);
							}
							finally
							{
								b.doClick();
							}
						});
						// Waits up to 100 × 50 ms, 5 seconds, for the dialog to close, so the next
						// queued press does not find the same dialog again.
						for (int j = 0; j < 100 && w.isShowing(); j++)
							LockSupport.parkNanos(50000000);
						return;
					}
				}
				LockSupport.parkNanos(50000000);
			}
		});
	}

	/** Work for the event thread that may throw. */
	public interface Job
	{
		void run() throws Exception;
	}

	/** Runs the job on the event thread and waits for it; what it throws is thrown here. */
	public static void edt(Job job) throws Exception
	{
		// A one-element array, because the lambda cannot assign to a local variable.
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				job.run();
			}
			catch (Exception e)
			{
				// Only Exception is caught; an Error such as a failed assertion escapes, and
				// invokeAndWait reports it wrapped in an InvocationTargetException.
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	/** The components of the type in the container, parents before their children. */
	public static <T> List<T> findAll(Container c, Class<T> type)
	{
		List<T> all = new ArrayList<>();
		// Depth first, with each match added before its own children, so find returns the
		// outermost match first.
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				all.add(type.cast(child));
			if (child instanceof Container)
				all.addAll(findAll((Container) child, type));
		}
		return all;
	}

	/** The first component of the type (a button: with the text) in the container. */
	public static <T> T find(Container c, Class<T> type, String text)
	{
		for (T t : findAll(c, type))
		{
			// When text is given, each match is cast to AbstractButton, so only button types may
			// be searched by text; null text returns the first match of any type.
			if (text == null || text.equals(((AbstractButton) t).getText()))
				return t;
		}
		return null;
	}

	/** The component added right after the label with the text (the view of a scroll pane). */
	public static Component field(Container c, String label)
	{
		for (JLabel l : findAll(c, JLabel.class))
		{
			if (label.equals(l.getText()))
			{
				Container p = l.getParent();
				// Takes the component that follows the label in the same parent, so the field must
				// come right after its label.
				Component f = p.getComponent(Arrays.asList(p.getComponents()).indexOf(l) + 1);
				return f instanceof JScrollPane ? ((JScrollPane) f).getViewport().getView() : f;
			}
		}
		return null;
	}
}
