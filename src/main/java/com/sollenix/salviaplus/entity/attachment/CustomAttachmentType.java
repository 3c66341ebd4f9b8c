/*
 * Values of the "type" key; because they are compile-time constants, they can serve as
 * CustomAttachParser's switch case labels.
 */
package com.sollenix.salviaplus.entity.attachment;

public interface CustomAttachmentType {
    String Silent = "silent";
    String Card = "card";
    String Image = "image";
    String Gift = "gift";
    String Question = "question";
    String Recommend = "recommend";
    String Href = "href";
}
