package com.solvavik.activity.torcidometro;

import com.google.gson.reflect.TypeToken;
import com.solvavik.models.Torcidometro;

import java.util.List;

/**
 * The Gson type of the fan-count list.
 */
class TorcidometroListType extends TypeToken<List<Torcidometro>> {
}
