// Stand-in for Brigadier's CommandSyntaxException: unknown or invalid command input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
