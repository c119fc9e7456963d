package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.*;
import java.util.function.*;

// Stand-in for Brigadier's builders, which form the tree; the root is the dispatcher
public class ArgumentBuilder<S> {
    private final String name;
    private final DoubleArgumentType type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private ToIntFunction<CommandContext<S>> command;

    public ArgumentBuilder(String name, DoubleArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { this.children.add(child); return this; }
    public ArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) { this.command = command; return this; }
    public void register(ArgumentBuilder<S> command) { this.then(command); }

    // A child whose requirement fails is hidden from the source
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = this;
        // Splits on single spaces and commits to the first child accepting each word, in insertion
        // order. Brigadier's dispatcher reads with a StringReader, prefers a matching literal and
        // tries every candidate path.
        for (String word : input.split(" ")) {
            node = node.children.stream().filter(child -> child.requirement.test(source) && (child.type != null || child.name.equals(word)))
                    .findFirst().orElseThrow(() -> new CommandSyntaxException("Unknown command at " + word));
            arguments.put(node.name, node.type != null ? node.type.parse(word) : word);
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command");
        }
        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }
}
