package org.ixvanix.efluibuilder.internal.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.ixvanix.efluibuilder.internal.renderer.command.ICommand;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;
import org.ixvanix.efluibuilder.stubs.renderer.RendererProcess;

/**
 * One native renderer process, started as a child process on the first request. Transport: one
 * JSON line per request on the process's standard input, {"id":COMMAND_ID,"body":SERIALIZED_BODY},
 * answered by one line on its standard output: the reply contents. Requests are sent one at a time;
 * the command's reply(...) decodes the answer and its result goes to every registered listener
 * before requestCommand returns.
 * <p>
 * The process command is the system property {@value #COMMAND_PROPERTY} (words separated by
 * spaces); by default the renderer stand-in is run with this JVM's java.
 */
public final class Renderer {

    public static final String COMMAND_PROPERTY = "efluibuilder.renderer.command";

    private final String name;
    private final List<Consumer<IArguments>> listeners = new CopyOnWriteArrayList<Consumer<IArguments>>( );
    private Process process = null;
    private BufferedWriter toProcess = null;
    private BufferedReader fromProcess = null;

    public Renderer( String name ) {
        this.name = name;
    }

    /**
     * The listener gets the decoded result of every reply; its id is the command's event name.
     */
    public void addListener( Consumer<IArguments> listener ) {
        listeners.add( listener );
    }

    public synchronized void requestCommand( ICommand command ) {
        try {
            if ( null == process ) {
                start( );
            }
            JsonObject request = new JsonObject( );
            request.addProperty( "id", command.getId( ) );
            request.add( "body", JsonParser.parseString( command.serialize( ) ) );
            toProcess.write( request.toString( ) );
            toProcess.newLine( );
            toProcess.flush( );

            String contents = fromProcess.readLine( );
            if ( null == contents ) {
                throw new IOException( this + ": the renderer process ended" );
            }
            IArguments result = command.reply( new ReplyEvent( contents ) );
            for ( Consumer<IArguments> listener : listeners ) {
                listener.accept( result );
            }
        } catch ( IOException e ) {
            throw new UncheckedIOException( e );
        }
    }

    /**
     * Ends the renderer process: closes its input and waits for it to exit.
     */
    public synchronized void dispose( ) {
        if ( null == process ) {
            return;
        }
        try {
            toProcess.close( );
            process.waitFor( );
        } catch ( IOException e ) {
            throw new UncheckedIOException( e );
        } catch ( InterruptedException e ) {
            Thread.currentThread( ).interrupt( );
        } finally {
            process = null;
        }
    }

    private void start( ) throws IOException {
        String setting = System.getProperty( COMMAND_PROPERTY );
        List<String> command;
        if ( null != setting ) {
            command = Arrays.asList( setting.trim( ).split( "\\s+" ) );
        } else {
            String java = System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java";
            String classPath = location( RendererProcess.class ) + File.pathSeparator + location( JsonParser.class );
            command = Arrays.asList( java, "-cp", classPath, RendererProcess.class.getName( ) );
        }
        process = new ProcessBuilder( command ).redirectError( ProcessBuilder.Redirect.INHERIT ).start( );
        toProcess = new BufferedWriter( new OutputStreamWriter( process.getOutputStream( ), StandardCharsets.UTF_8 ) );
        fromProcess = new BufferedReader( new InputStreamReader( process.getInputStream( ), StandardCharsets.UTF_8 ) );
    }

    private static String location( Class<?> type ) {
        try {
            return new File( type.getProtectionDomain( ).getCodeSource( ).getLocation( ).toURI( ) ).getPath( );
        } catch ( URISyntaxException e ) {
            throw new IllegalStateException( e );
        }
    }

    @Override
    public String toString( ) {
        return "Renderer " + name;
    }
}
