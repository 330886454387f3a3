// Stand-in for the platform's Log.
package kd.bos.logging;

import java.util.regex.Matcher;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class Log {
    private final String name;

    public void info(String format, Object... args) {
        for (Object arg : args) {
            format = format.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
        }
        System.out.println("INFO " + name + " - " + format);
    }

    public void error(String message, Throwable throwable) {
        System.out.println("ERROR " + name + " - " + message + throwable);
    }
}
