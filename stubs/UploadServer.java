package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

// Stand-in of the app's server for photos and tracks. For each connection: a header line
// "user version type date", answered "ok"; the length on a line and the bytes, saved into the
// folder as user-date.type and answered "ok".
// Start: java stubs/UploadServer.java [port, 8888] [folder, uploads]
public class UploadServer
{
public static void main(String[] args) throws IOException
{
	Path folder = Files.createDirectories(Paths.get(args.length > 1 ? args[1] : "uploads"));
	serve(new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 8888), folder);
}

// until the socket is closed
public static void serve(ServerSocket server, Path folder)
{
	while(!server.isClosed())
		try(Socket c = server.accept())
		{
			InputStream in = c.getInputStream();
			OutputStream out = c.getOutputStream();
			String[] h = line(in).split(" ");
			out.write("ok\n".getBytes());
			int length = Integer.parseInt(line(in));
			Path file = folder.resolve(h[0] + "-" + h[h.length - 1] + "." + h[h.length - 2]);
			Files.write(file, in.readNBytes(length));
			out.write("ok\n".getBytes());
			System.out.println("saved " + file);
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
}

static String line(InputStream in) throws IOException
{
	StringBuilder b = new StringBuilder();
	for(int c; (c = in.read()) >= 0 && c != '\n'; )
		b.append((char)c);
	return b.toString();
}
}
