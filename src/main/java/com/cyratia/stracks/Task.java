/*
 * Each c() call starts a new thread, so two calls run a() twice at the same time.
 */
package com.cyratia.stracks;

// a() is the work, c() runs it on a new thread.
public abstract class Task
{
public abstract void a();

public void c()
{
	new Thread(this::a).start();
}
}
