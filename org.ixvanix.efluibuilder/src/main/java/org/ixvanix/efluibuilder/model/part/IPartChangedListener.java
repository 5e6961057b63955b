package org.ixvanix.efluibuilder.model.part;

import java.util.List;

/**
 * Receives, through a PartObserver, each batch of mutations of the observed part's subtree with
 * the observer that made them (null when unknown) and the message of the notification.
 */
public interface IPartChangedListener {
	void partsChanged(List<PartMutation> mutations, PartObserver muter, String message);
}
