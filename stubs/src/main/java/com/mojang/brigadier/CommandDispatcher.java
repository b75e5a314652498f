// Stand-in for Mojang brigadier's CommandDispatcher (com.mojang.brigadier.CommandDispatcher): holds literal command trees
// and runs a command line through them word by word.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /** Adds a command tree; a later tree with the same first word replaces the earlier one. */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    /** True when a command tree starts with this word. */
    public boolean hasCommand(String name) {
        return roots.containsKey(name);
    }

    /** Runs a command line (without the leading slash) and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null) {
            throw new CommandSyntaxException("Unknown command: " + words[0]);
        }
        for (int i = 1; i < words.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(words[i])) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Incorrect argument for command: " + words[i]);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
