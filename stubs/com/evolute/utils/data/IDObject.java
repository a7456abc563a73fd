// Stand-in for the outside library: an object known by an Integer id.
package com.evolute.utils.data;

public interface IDObject {

	Integer getID();
}
