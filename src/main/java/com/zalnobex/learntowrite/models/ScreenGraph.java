package com.zalnobex.learntowrite.models;

import com.zalnobex.learntowrite.screens.BaseScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Groups the screens into nodes. Screens of one node are created together; a move into another
 * node goes through the loading screen.
 */
public class ScreenGraph
{
    private final List<Node> mNodes = new ArrayList<>();

    public Node addNode(BaseScreen... screens)
    {
        // The list is fixed in size and backed by the varargs array.
        Node node = new Node(Arrays.asList(screens));
        mNodes.add(node);
        return node;
    }

    /**
     * An inner class, so find reaches every node of the graph that made it.
     */
    public class Node
    {
        private final List<BaseScreen> mScreens;

        private Node(List<BaseScreen> screens)
        {
            mScreens = screens;
            for (BaseScreen screen : screens)
            {
                // A screen listed in two nodes keeps the later one as its parent.
                screen.setParentNode(this);
            }
        }

        /**
         * Looks through every node of the graph, so any screen finds any other; null when no
         * node holds the type.
         */
        public BaseScreen find(ScreenType type)
        {
            for (Node node : mNodes)
            {
                for (BaseScreen screen : node.mScreens)
                {
                    // When a type appears twice, the first match in addNode order wins.
                    if (screen.getType() == type)
                    {
                        return screen;
                    }
                }
            }
            return null;
        }

        public void createScreens()
        {
            for (BaseScreen screen : mScreens)
            {
                screen.create();
            }
        }
    }
}
