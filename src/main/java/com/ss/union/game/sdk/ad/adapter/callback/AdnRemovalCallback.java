/*
 * Contract for removing a set of adapter class names from the mediation registry.
 */
package com.ss.union.game.sdk.ad.adapter.callback;

import java.util.Set;

public interface AdnRemovalCallback {
	void removeAdapters(Set<String> disabledAdapters);
}
