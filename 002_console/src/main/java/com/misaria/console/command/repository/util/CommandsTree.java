package com.misaria.console.command.repository.util;

import com.misaria.console.command.interfaces.Command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prefix tree keyed by identifying arguments, one level per argument. A node holds a command only
 * where some registered path ends.
 */
public class CommandsTree {

    private TreeNode head;

    public CommandsTree() {
        this.head = new TreeNode();
    }

    /**
     * Adds command to the tree on path provided in the keys array
     *
     * @param keys    command identifying arguments
     * @param command command implementation
     */
    public void put(String[] keys, Command command) {
        TreeNode node = head;
        // Intermediate nodes are created on demand and hold no command. An empty keys array stores
        // the command on the head, which lookup never returns.
        for (int i = 0; i < keys.length; i++) {
            if (!node.getTree().containsKey(keys[i])) {
                node.getTree().put(keys[i], new TreeNode());
            }
            node = node.getTree().get(keys[i]);
        }

        // A later put on the same path replaces the earlier command.
        node.setCommand(command);
    }

    /**
     * Continues search on command tree to longest possible match in provided keys
     *
     * @param keys command keys (identifying arguments)
     * @return command if found, null otherwise
     */
    public Command getLongestMatchCommand(List<String> keys) {
        TreeNode node = head;
        Command longestMatchCommand = null;

        int i = 0;
        // Stops at the first key with no child. The deepest node on the walk that has a command
        // wins. For example, keys [a, b, c] with commands at [a] and [a, b] return the [a, b]
        // command. Empty keys give null.
        while (i < keys.size() && node.getTree().containsKey(keys.get(i))) {
            node = node.getTree().get(keys.get(i));
            if (node.getCommand() != null) {
                longestMatchCommand = node.getCommand();
            }
            i++;
        }

        return longestMatchCommand;
    }

    private class TreeNode {

        private Command command = null;
        private Map<String, TreeNode> tree = new HashMap<String, TreeNode>(0);

        public TreeNode() {
        }

        public Command getCommand() {
            return command;
        }

        public void setCommand(Command command) {
            this.command = command;
        }

        public Map<String, TreeNode> getTree() {
            return tree;
        }
    }
}
