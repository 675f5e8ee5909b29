package com.solvito.android.ui.pagedlist;

/**
 * Thrown when the server refuses a page because the user is not signed in.
 */
public class UnauthorizedException extends Exception
{
	public UnauthorizedException( String message )
	{
		super( message );
	}
}
