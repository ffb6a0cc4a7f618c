package com.hp.ifc.rep;

/**
 * The application's exception. It carries either a plain text (id 0) or the id of a message
 * of the repository together with the values that fill the message's placeholders.
 */
public class AppException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final long id;
	private final Object[] parameters;

	/** An exception with a plain text and id 0. */
	public AppException(String message)
	{
		super(message);
		this.id = 0;
		this.parameters = new Object[0];
	}

	/** An exception for the message id with the given placeholder values. */
	public AppException(long id, Object[] parameters)
	{
		// The cast selects the String constructor; a bare null would match both
		// RuntimeException(String) and RuntimeException(Throwable).
		super((String) null);
		this.id = id;
		// Must not be null, because both forms of getMessage read its length for a message id.
		this.parameters = parameters;
	}

	/** An exception for the message id with two placeholder values. */
	public AppException(long id, Object first, Object second)
	{
		this(id, new Object[] { first, second });
	}

	/** The message id, 0 for a plain text. */
	public long getId()
	{
		return id;
	}

	/** The plain text, or the message id followed by its values. */
	public String getMessage()
	{
		if (id == 0)
			return super.getMessage();
		// For example, id 42 with the values "a" and 7 gives "Message 42: a, 7".
		StringBuffer text = new StringBuffer("Message " + id);
		for (int i = 0; i < parameters.length; i++)
			text.append(i == 0 ? ": " : ", ").append(parameters[i]);
		return text.toString();
	}

	/** The plain text, or the text of the message in the dictionary's language with its values. */
	public String getMessage(AppDictionary dictionary)
	{
		if (id == 0)
			return super.getMessage();
		return dictionary.getMessageText(id, parameters);
	}

	/** Throws this exception again, unchanged. */
	public void rethrow()
	{
		throw this;
	}
}
