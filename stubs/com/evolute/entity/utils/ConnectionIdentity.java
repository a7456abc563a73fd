// Stand-in for the outside library: the URL, user and password of a database connection.
package com.evolute.entity.utils;

public class ConnectionIdentity
{
	private final String url;
	private final String user;
	private String password;

	public ConnectionIdentity(String url, String user)
	{
		this.url = url;
		this.user = user;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getUrl()
	{
		return url;
	}

	public String getUser()
	{
		return user;
	}

	public String getPassword()
	{
		return password;
	}
}
