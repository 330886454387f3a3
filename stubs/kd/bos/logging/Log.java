// Stand-in for the platform's Log.
package kd.bos.logging;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class Log {
    private final String name;

    public void info(String format, Object... args) {
        System.out.println("INFO " + name + " - " + String.format(format.replace("{}", "%s"), args));
    }

    public void error(String message, Throwable throwable) {
        System.out.println("ERROR " + name + " - " + message + throwable);
    }
}
