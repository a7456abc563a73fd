// Stand-in for the outside library: builds the window of one tree label.
package com.evolute.utils.tracker;

public interface WindowCreator
{
	TrackableWindow create() throws Exception;
}
