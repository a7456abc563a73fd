// Stand-in for the outside library: a row of a join, holding one data object per class.
package com.evolute.entity.evo;

public class EvoJoinObject
{
	private final EvoDataObject[] objects;

	public EvoJoinObject(EvoDataObject... objects)
	{
		this.objects = objects;
	}

	public Object getObject(Class<?> clazz)
	{
		for (EvoDataObject object : objects)
		{
			if (clazz.isInstance(object))
			{
				return object;
			}
		}
		return null;
	}
}
