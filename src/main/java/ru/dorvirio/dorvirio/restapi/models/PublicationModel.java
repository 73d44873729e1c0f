/*
 * Holds one publication, either as Gson reads it from the server or as built locally through the
 * nested builder. Every field except id is final and is set once in the private constructor from
 * the builder's values. Gson fills the fields directly when it parses. Only getters are exposed,
 * so callers cannot change an instance after it is created.
 */
package ru.dorvirio.dorvirio.restapi.models;

import com.google.gson.annotations.SerializedName;

public class PublicationModel {

    /**
     * No builder setter exists for id, so every built instance reports -1. Gson sets it from the
     * server's JSON.
     */
    private int id = -1;
    private final String title;
    private final String description;
    private final long date;
    /**
     * Maps the JSON key img_url onto imageUrl when Gson reads or writes this class.
     */
    @SerializedName("img_url")
    private final String imageUrl;
    private final String type;

    private PublicationModel(PublicationBuilder builder) {
        title = builder.title;
        description = builder.description;
        date = builder.date;
        imageUrl = builder.imageUrl;
        type = builder.type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    /**
     * Each setter returns the builder itself, so calls can be chained before build(). Fields left
     * unset stay null, or 0 for date.
     */
    public static class PublicationBuilder {
        private String title;
        private String description;
        private long date;
        private String imageUrl;
        private String type;

        public PublicationBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PublicationBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public PublicationBuilder setDate(long date) {
            this.date = date;
            return this;
        }

        public PublicationBuilder setImageUrl(String url) {
            imageUrl = url;
            return this;
        }

        public PublicationBuilder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several models with the same
         * values.
         */
        public PublicationModel build() {
            return new PublicationModel(this);
        }
    }
}
