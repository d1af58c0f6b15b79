/*
 * Fills a channel and its items from RSS 2.0 SAX events. It uses the handler's element depth to
 * tell channel children (depth 3) from item or image children (depth 4). Start events create items
 * and read attributes for images and enclosures. End events copy the handler's collected text into
 * the channel or into the last item in the list. New items are created only while the handler's
 * item count is below its maximum, and that count grows only at each closing item tag.
 */
package com.welrifen.core.parsers;

import com.welrifen.core.item.Item;
import com.welrifen.util.StringUtil;

import org.xml.sax.Attributes;

public class RssPopulatorRss20 extends RssPopulator {
    public RssPopulatorRss20(RssHandler handler) {
        super(handler);
    }

    /**
     * An empty URL leaves the item's current enclosure URL unchanged; a non-empty one is trimmed
     * before it is stored.
     */
    protected void setItemEnclosureUrl(Item currentItem, String newValue) {
        if (newValue.length() != 0) {
            currentItem.setEnclosureUrl(newValue.trim());
        }
    }

    /**
     * The first non-empty image URL wins: once the channel has one, later thumbnail or image tags
     * do not replace it.
     */
    private void setChannelImageIfNotSet(String newValue) {
        if (handler.getChannel().getImage().getImageUrl().length() <= 0) {
            if (newValue.length() != 0) {
                handler.getChannel().getImage().setImageUrl(newValue);
            }
        }
    }

    @Override
    public void handleStartElement(String localName, Attributes attributes) {
        if (handler.getDepth() == 3) {// rss.channel.*
            if (localName.equals("item")) // rss.channel.item
            {

                // Example: with a maximum of 10, items one to ten are created, and the eleventh
                // item tag adds no new Item.
                if (handler.getNumItems() < handler.getMaxItems())
                {
                    Item newItem = new Item();
                    handler.getChannel().getItems().add(newItem);
                }
            }

            if (localName.equals("thumbnail") || localName.equals("media:thumbnail")) {
                setChannelImageIfNotSet(StringUtil.killNull(attributes.getValue("url")));
            }

            if (localName.equals("image") || localName.equals("itunes:image")) {
                setChannelImageIfNotSet(StringUtil.killNull(attributes.getValue("href")));
            }
        }

        if (handler.getDepth() == 4) {// rss.channel.item.*
            if (localName.equals("enclosure")) {
                // The enclosure belongs to the item most recently added to the list.
                Item currentItem = handler.getChannel().getItems().getLast();
                currentItem.setLength(StringUtil.killNull(attributes.getValue("length")));
                currentItem.setMimeType(StringUtil.killNull(attributes.getValue("type")));
                setItemEnclosureUrl(currentItem, StringUtil.killNull(attributes.getValue("url")));
            }
        }
    }

    @Override
    public void handleEndElement(String localName) {
        if (handler.getDepth() == 3) // rss.channel.*
        {
            if (localName.equals("title")) {
                handler.getChannel().setTitle(handler.getCurrentString());
            }

            if (localName.equals("link")) {
                handler.getChannel().setLink(handler.getCurrentString());
            }

            if (localName.equals("description")) {
                handler.getChannel().setDescription(handler.getCurrentString());
            }

            if (localName.equals("pubDate")) {
                handler.getChannel().setPubDate(handler.getCurrentString());
            }

            if (localName.equals("item")) {
                handler.setNumItems(handler.getNumItems() + 1);
            }

        }

        if (handler.getDepth() == 4) // rss.channel.item.*
        {
            // Before any item exists, depth-4 elements are children of other channel elements,
            // such as image, so a url element sets the channel image directly, overriding any
            // earlier thumbnail.
            if (handler.getChannel().getItems().size() == 0) {
                if (localName.equals("url")) {
                    handler.getChannel().getImage().setImageUrl(handler.getCurrentString());
                }
            } else {
                Item currentItem = handler.getChannel().getItems().getLast();

                if (localName.equals("title")) {
                    currentItem.setTitle(handler.getCurrentString());
                }

                if (localName.equals("link")) {
                    currentItem.setLink(handler.getCurrentString());
                }

                if (localName.equals("description")) {
                    currentItem.setDescription(handler.getCurrentString());
                }

                // Encoded content replaces the description only when it has text, so an empty
                // encoded element keeps the plain description.
                if (localName.equals("encoded")) {
                    setDescriptionIfHasValue(currentItem);
                }

                if (localName.equals("source")) {
                    currentItem.setSource(handler.getCurrentString());
                }

                if (localName.equals("duration")) {
                    // Duration text goes through FieldSanitizer before it is stored.
                    currentItem.setDuration(FieldSanitizer.sanitizeDuration(handler.getCurrentString()));
                }

                if (localName.equals("pubDate")) {
                    currentItem.setPubDate(handler.getCurrentString());
                }

                if (localName.equals("guid")) {
                    currentItem.setGuid(handler.getCurrentString());
                }
            }
        }
    }

    private void setDescriptionIfHasValue(Item currentItem) {
        if (handler.getCurrentString().length() > 0) {
            currentItem.setDescription(handler.getCurrentString());
        }
    }
}
