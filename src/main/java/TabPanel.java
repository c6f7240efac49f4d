/*
 * Shows a column header above a vertical stack of Tab components and tracks one selected tab. A
 * tab is accepted only after setHeader has supplied a header whose columns it matches. When
 * duplicates are disallowed, it is also rejected if an existing tab is the same. Accepted tabs are
 * prepared and placed in tabContainer, and add, insert, move, swap and remove all work on that
 * container's child order. Selecting a tab first lets the header end any edit, then deselects the
 * old tab.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class TabPanel extends BufferedPanel {

    /**
     * Null until setHeader is called; while it is null, canAddTab rejects every tab.
     */
    private ResizableColumns header;
    private Tab selectedTab;
    private boolean allowDuplicates = true;

    private Color backgroundColor = new Color(0xffffff);
    private Color borderColor = new Color(0x234567);
    private LayoutPanel tabBar;

    /**
     * headerContainer holds the header at its top and tabContainer holds the tabs; both sit in an
     * inner BorderLayout panel, the only child the constructor adds directly.
     */
    private BufferedPanel headerContainer = new BufferedPanel(new BorderLayout());
    private BufferedPanel tabContainer = new BufferedPanel(new SpacedLayout(SpacedLayout.VERTICAL));

    TabPanel() {
        // super.setLayout and super.add are needed because this class makes setLayout a no-op and
        // add a tab-only route. createTabBar is called from the constructor, so an override runs
        // before a subclass's own field initializers.
        super.setLayout(new FlowLayout(FlowLayout.LEFT));
        tabBar = createTabBar();

        Container container = new BufferedPanel(new BorderLayout());

        container.add(headerContainer, BorderLayout.NORTH);
        container.add(tabContainer, BorderLayout.CENTER);
        super.add(container);

        // The panel places itself inside its own tab bar.
        tabBar.add(this);
    }

    TabPanel(boolean allowDuplicates) {
        this();
        setAllowDuplicates(allowDuplicates);
    }

    /**
     * Only Tab arguments are added, via addTab; other components are ignored yet still returned,
     * as Container.add expects.
     */
    public Component add(Component component) {
        if (component instanceof Tab) {
            addTab((Tab) component);
        }

		return component;
    }

    public Component add(Component component, int index) {
        if (component instanceof Tab) {
            insertTab((Tab) component, index);
        }

		return component;
    }

    public boolean addTab(Tab tab) {
        boolean added = false;

        if (tab != null) {
            if (canAddTab(tab)) {
                tab.prepare();
                tabContainer.add(tab);
                added = true;
            }
        }

        return added;
    }

    /**
     * The index may equal the tab count, which appends the tab.
     */
    public boolean insertTab(Tab tab, int index) {
        boolean added = false;

        if ((index >= 0) && (index <= getTabCount())) {
            if (canAddTab(tab)) {
                tab.prepare();
                tabContainer.add(tab, index);
                added = true;
            }
        }

        return added;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public void addTabs(Vector tabs) {
        if (tabs != null) {
            Enumeration enumeration = tabs.elements();

            while (enumeration.hasMoreElements()) {
                Object o = enumeration.nextElement();

                if (o instanceof Tab) {
                    addTab((Tab) o);
                }
            }
        }
    }

    public boolean getAllowDuplicates() {
        return allowDuplicates;
    }

    /**
     * Returns false when there is no header. Otherwise it requires matchesHeader, and when
     * duplicates are disallowed, no same tab already present.
     */
    private boolean canAddTab(Tab tab) {
        boolean added = false;

        if (header != null) {
            if (!allowDuplicates) {
                if (containsTab(tab)) {
                    added = false;
                } else {
                    added = matchesHeader(tab);
                }
            } else {
                added = matchesHeader(tab);
            }
        }

        return added;
    }

    protected LayoutPanel createTabBar() {
        return new LayoutPanel(4);
    }

    /**
     * Uses Tab.isSameAs rather than reference identity to decide whether a tab is already present.
     */
    private boolean containsTab(Tab tab) {
        boolean found = false;
        Component[] components = tabContainer.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (((Tab) components[i]).isSameAs(tab)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public ResizableColumns getHeader() {
        return header;
    }

    /**
     * Negative insets make layout managers that honour insets place children five pixels past each
     * edge.
     */
    public Insets getInsets() {
        return new Insets(-5, -5, -5, -5);
    }

    public Tab getTab(int index) {
        if ((index >= 0) && (index < getTabCount())) {
            return (Tab) tabContainer.getComponent(index);
        } else {
            return null;
        }
    }

    public Tab findTab(String name) {
        Tab found = null;
        Component[] components = tabContainer.getComponents();

        for (int i = 0; i < components.length; i++) {
            Tab candidate = (Tab) components[i];

            if (candidate.hasName(name)) {
                found = candidate;
                break;
            }
        }

        return found;
    }

    public int getTabCount() {
        return tabContainer.getComponents().length;
    }

    public int indexOfTab(Tab tab) {
        return Arrays.asList(tabContainer.getComponents()).indexOf(tab);
    }

    public int findTabIndex(String name) {
        int index = -1;
        Component[] components = tabContainer.getComponents();

        for (int i = 0; i < components.length; i++) {
            Tab tab = (Tab) components[i];

            if (tab.hasName(name)) {
                index = indexOfTab(tab);
                break;
            }
        }

        return index;
    }

    public Object[] getTabs() {
        return tabContainer.getComponents();
    }

    /**
     * -1 when nothing is selected or the selected tab is no longer a child.
     */
    public int getSelectedIndex() {
        int index = -1;

        if (selectedTab != null) {
            index = Arrays.asList(tabContainer.getComponents()).indexOf(
                    selectedTab);
        }

        return index;
    }

    public Tab getSelectedTab() {
        return selectedTab;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public LayoutPanel getTabBar() {
        return tabBar;
    }

    /**
     * The tab is removed first, so with tabs A B C, moveTab(0, 2) leaves B C and then appends A at
     * index 2. Reinsertion goes through canAddTab again, so a tab that no longer matches the
     * header is not put back.
     */
    public void moveTab(int from, int to) {
        if (from != to) {
            if ((to >= 0) && (to < getTabCount())) {
                Tab tab = getTab(from);

                if (tab != null) {
                    tabContainer.remove(from);
                    insertTab(tab, to);
                    super.validate();
                }
            }
        }
    }

    public void moveTabTo(Tab tab, int index) {
        if (tab != null) {
            if ((index >= 0) && (index < getTabCount())) {
                tabContainer.remove(tab);
                insertTab(tab, index);
                super.validate();
            }
        }
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
    }

    /**
     * Clearing selectedTab keeps the selection from pointing at a tab that is no longer shown;
     * deselect is not called on the removed tab.
     */
    public void removeTabAt(int index) {
        if ((index >= 0) && (index < getTabCount())) {
            Tab component = (Tab) tabContainer.getComponent(index);

            if (component == selectedTab) {
                selectedTab = null;
            }

            tabContainer.remove(component);
            super.validate();
        }
    }

    public void removeTab(Tab tab) {
        if (tab == selectedTab) {
            selectedTab = null;
        }

        tabContainer.remove(tab);
        super.validate();
    }

    /**
     * Column counts must agree before hasSameColumns is asked.
     */
    private boolean matchesHeader(Tab tab) {
        boolean added = false;

        if (tab.getColumnCount() == header.getColumnCount()) {
            added = header.hasSameColumns(tab);
        }

        return added;
    }

    public void selectTabAt(int index) {
        Tab tab = getTab(index);

        if (tab != null) {
            selectTab(tab);
        }
    }

    /**
     * Reselecting the current tab does nothing. The order lets the header finish any edit before
     * the old tab loses its selection.
     */
    public void selectTab(Tab tab) {
        if (tab != null) {
            if (tab != selectedTab) {
                deselectEditor();
                deselectTab();
                tab.select();
                selectedTab = tab;
            }
        }
    }

    public void setHeader(ResizableColumns header) {
        if (header != null) {
            this.header = header;
            headerContainer.add(header, BorderLayout.NORTH);
            headerContainer.validate();
        }
    }

    /**
     * Empty so the layout built in the constructor cannot be replaced.
     */
    public void setLayout(LayoutManager manager) {
    }

    /**
     * Tabs that canAddTab rejects are silently left out of the new set.
     */
    public void setTabs(Vector tabs) {
        if (tabs != null) {
            deselectTab();
            tabContainer.removeAll();
            addTabs(tabs);
        }
    }

    public void setBorderColor(Color borderColor) {
        if (borderColor != null) {
            this.borderColor = borderColor;
        }
    }

    public void setBackgroundColor(Color backgroundColor) {
        if (backgroundColor != null) {
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * Both tabs are removed and the lower index is filled first so the higher index is still in
     * range. Example: A B C D with swapTabs(1, 3) becomes A C, then A D C, then A D C B. Unlike
     * moveTab, this bypasses canAddTab and prepare.
     */
    public void swapTabs(int from, int to) {
        if (from != to) {
            Tab first = getTab(from);
            Tab second = getTab(to);

            if ((first != null) && (second != null)) {
                tabContainer.remove(first);
                tabContainer.remove(second);

                if (from < to) {
                    tabContainer.add(second, from);
                    tabContainer.add(first, to);
                } else {
                    tabContainer.add(first, to);
                    tabContainer.add(second, from);
                }

                super.validate();
            }
        }
    }

    private void deselectEditor() {
        if (header != null) {
            header.propagateClick();
        }
    }

    public void deselectTab() {
        if (selectedTab != null) {
            selectedTab.deselect();
        }

        selectedTab = null;
    }

    /**
     * Paints straight from the buffer without the background clear that Component.update would do.
     */
    public void update(Graphics graphics) {
        paint(graphics);
    }
}
