package com.misaria.console.command.repository.util;

import com.misaria.console.command.Command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands tree is data-structure used to store mapping between arguments and command as tree of hash maps. It can be
 * used to get corresponding runnable command to provided arguments.
 * <p>
 * For better viewing of tree see the example:
 * Tree is storage of keys [A, B, C], [A, B, B], [A] and [B, A] to commands [com1, com2, com3, com4] stored in tree:
 * <pre>
 *      (head) [
 *          A -> [
 *              B -> [
 *                  C -> [
 *                      -> com1
 *                  ]
 *                  B -> [
 *                      -> com2
 *                  ]
 *              ]
 *              -> com3
 *          ]
 *          B -> [
 *              A -> [
 *                  -> com4
 *              ]
 *          ]
 *      ]
 * </pre>
 * Null in tree means no command value so it is only tree node without command.
 */
public class CommandsTree {
    /**
     * Head of whole tree.
     */
    private TreeNode head;

    /**
     * Creates commands tree instance with head node with no information.
     */
    public CommandsTree() {
        head = new TreeNode();
    }

    /**
     * Stores command to the commands tree.
     *
     * @param keys    used as identifying arguments of command for storing command to tree. Order of keys is same as tree
     *                path.
     * @param command to be stored to the {@link TreeNode} located in tree after putting keys to the tree hashmaps.
     * @see TreeNode
     */
    public void put(String[] keys, Command command) {
        // An empty key array stores the command on the head. getLongestMatchCommand never returns
        // that command, because it reads only nodes it has descended to.
        TreeNode node = head;

        for (int i = 0; i < keys.length; i++) {
            // Nodes are shared between keys with a common prefix. For example, [A, B, C] and [A,
            // B, B] reuse the A and B nodes.
            if (!node.getTree().containsKey(keys[i])) {
                node.getTree().put(keys[i], new TreeNode());
            }
            node = node.getTree().get(keys[i]);
        }

        // This replaces any command already stored under the same path.
        node.setCommand(command);
    }

    /**
     * Gets longest matching command from keys as command line arguments. It ensures the longest match available because
     * sometimes there may be command only recipe {@code task} intersected with only arguments recipe {@code task find}.
     * If the {@code task find 1} will be given as keys argument, method will ensure to return corresponding command
     * {@code task find} because the command {@code task} will produce correct command executor, but the user should
     * have possibility to use full command. Using method example:
     * <pre>
     *          // Following commands are in tree.
     *          // Keys and Command would be arguments to put method.
     *          // Keys                       Command
     *          [mycommandnumber, 'one']      MyOneCommand
     *          [mycommandnumber, 'two']      MyTwoCommand
     *          [mycommon]                    MyCommonCommand
     *          [sharethemmm, doneee]         MyDoneCommand
     *
     *          // Not existing command.
     *          getLongestMatchCommand([x, y, z, v, w]) = null
     *
     *          // Actually not intersecting arguments. Exact commands are contained in sub keys.
     *          getLongestMatchCommand([mycommandnumber, one, two, three]) = MyOneCommand
     *          getLongestMatchCommand([mycommandnumber, two]) = MyTwoCommand
     *
     *          // Intersecting commands.
     *          getLongestMatchCommand([mycommon, x, y, z, lalala, bububu]) = MyCommonCommand
     *          getLongestMatchCommand([mycommon, x, q]) = MyCommonCommand
     *
     *          // Command should return null because second argument is wrong.
     *          getLongestMatchCommand([sharethemmm, x]) = null
     *
     *          // Third argument of sharethemmm command pattern is not important so
     *          // whole command would match to keys.
     *          getLongestMatchCommand([sharethemmm, doneee, any thing is possible ;o]) = MyDoneCommand
     * </pre>
     *
     * @param keys argument that will be find longest match command in tree.
     * @return command for longest matching command in tree.
     */
    public Command getLongestMatchCommand(List<String> keys) {
        TreeNode node = head;
        Command longestMatchCommand = null;

        // The walk stops at the first key with no child, and keys beyond the tree depth are
        // ignored. Keys match by exact, case-sensitive string equality. For example, with [task]
        // and [task, find] stored, [task, list] gives task and [task, find, 1] gives task find.
        for (int i = 0; i < keys.size() && node.getTree().containsKey(keys.get(i)); i++) {
            node = node.getTree().get(keys.get(i));
            // Nodes without a command only connect deeper keys, so the earlier match is kept.
            if (node.getCommand() != null) {
                longestMatchCommand = node.getCommand();
            }
        }

        return longestMatchCommand;
    }

    /**
     * Tree node that can be a part of commands tree.
     */
    private class TreeNode {
        /**
         * Corresponding command represented by the tree node.
         */
        private Command command;

        /**
         * Map that has keys as keys to navigate in tree.
         */
        private Map<String, TreeNode> tree;

        /**
         * Constructor for initializing class fields.
         */
        public TreeNode() {
            command = null;
            // Each node starts with an empty map that grows only as child keys are added.
            tree = new HashMap<>(0);
        }

        /**
         * @return corresponding command to this node.
         */
        public Command getCommand() {
            return command;
        }

        /**
         * Sets new command to this node.
         *
         * @param command to be set to this node from see {@link CommandsTree#put(String[], Command)}.
         */
        public void setCommand(Command command) {
            this.command = command;
        }

        /**
         * Gets sons containing in this node and accessing them by keys.
         *
         * @return map with nodes accessible by key.
         */
        public Map<String, TreeNode> getTree() {
            return tree;
        }
    }
}
