package com.solvavik.tasks;

import com.google.gson.reflect.TypeToken;
import com.solvavik.models.JogadorBusca;

import java.util.List;

/**
 * The Gson type of the player search response: a list of JogadorBusca.
 */
class JogadorListType extends TypeToken<List<JogadorBusca>> {
}
