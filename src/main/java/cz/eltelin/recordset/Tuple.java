package cz.eltelin.recordset;

/**
 * Immutable pair used by RecordSet to keep a value beside its section.
 */
public class Tuple<A, B>
{
	public final A _1;
	public final B _2;

	public Tuple(A _1, B _2)
	{
		this._1 = _1;
		this._2 = _2;
	}
}
