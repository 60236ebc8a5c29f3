package g0;

// Background task: a() is the work, c() runs it on a new thread.
public abstract class b_2
{
public abstract void a();

public void c()
{
	new Thread(this::a).start();
}
}
