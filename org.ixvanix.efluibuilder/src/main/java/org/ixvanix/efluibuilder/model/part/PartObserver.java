/*
 * Connects one Part to an IPartChangedListener: observe registers this observer on the part,
 * notify forwards each mutation batch to the listener, and disconnect unregisters it. Call observe
 * before disconnect, because disconnect uses the stored target. The message constants are tags
 * passed as notify's message.
 */
package org.ixvanix.efluibuilder.model.part;

import java.util.List;

public class PartObserver {
	public static final String MESSAGE_GEF_EXECUTE = "EXECUTE"; //$NON-NLS-1$
	public static final String MESSAGE_GEF_UNDO = "UNDO"; //$NON-NLS-1$
	public static final String MESSAGE_GEF_REDO = "REDO"; //$NON-NLS-1$

	public static final String MESSAGE_VALID_XML = "VALID XML"; //$NON-NLS-1$
	public static final String MESSAGE_INVALID_XML = "INVALID XML"; //$NON-NLS-1$

	private IPartChangedListener listener = null;
	private Part target = null;

	public PartObserver(IPartChangedListener listener) {
		this.listener = listener;
	}

	public void observe(Part target) {
		this.target = target;
		this.target.registerObserver(this);
	}

	public void disconnect() {
		target.unregisterObserver(this);
		target = null;
	}

	public void notify(List<PartMutation> mutations, PartObserver muter, String message) {
		listener.partsChanged(mutations, muter, message);
	}
}
