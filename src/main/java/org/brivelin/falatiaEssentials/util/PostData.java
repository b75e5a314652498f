package org.brivelin.falatiaEssentials.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public class PostData {
    public String id;
    public String author;
    public String title;
    public String text;
    public long timestamp;
    public int likes; 
    public boolean likedByMe; 
    
    public List<class_2960> images = new ArrayList<>();
    public List<CommentData> comments = new ArrayList<>();

    public PostData(String id, String author, String title, String text, long timestamp, int likes, boolean likedByMe) {
        this.id = id;
        this.author = author;
        this.title = title;
        this.text = text;
        this.timestamp = timestamp;
        this.likes = likes;
        this.likedByMe = likedByMe;
    }

    public static class CommentData {
        public String author;
        public String text;
        public long timestamp;
        public CommentData(String author, String text, long timestamp) {
            this.author = author; this.text = text; this.timestamp = timestamp;
        }
    }
}
