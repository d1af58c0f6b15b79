package com.welrifen.activity.podcast;

import com.welrifen.observers.Observers;

/** A fragment whose observers are told when what it shows changes (e.g. a feed filter). */
public interface IFragmentChangeObservers
{
	Observers getFragmentChangeObservers();
}
